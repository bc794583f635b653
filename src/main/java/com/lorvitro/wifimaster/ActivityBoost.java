/*
 * Lists running third-party app processes in a grid and, when the user starts a boost, asks the
 * system to kill their background processes and then closes itself. onCreate starts an
 * AndroidAppProcessLoader; its onComplete callback fills arrApp, builds the adapter and shows the
 * app count and the summed index. Meanwhile a scan animation plays. When it ends, a stored
 * timestamp decides whether to skip straight to the done screen or to show the boost panel. Both
 * paths end through the shared runnable, which shows the done image and then closes the activity.
 */
package com.lorvitro.wifimaster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.lorvitro.wifimaster.adapter.AdapterApp;
import com.lorvitro.wifimaster.item.ItemApp;
import com.lorvitro.wifimaster.until.AndroidAppProcessLoader;

import java.util.ArrayList;
import java.util.List;

import tyrantgit.explosionfield.ExplosionField;

public class ActivityBoost extends AppCompatActivity implements View.OnClickListener, AndroidAppProcessLoader.Listener {
    /**
     * Filled only by onComplete; grid taps toggle its entries, and showIndex and startClean read
     * it.
     */
    private ArrayList<ItemApp> arrApp;
    /**
     * Stays null until onComplete builds it, and the grid has no adapter and so no items to tap
     * before then.
     */
    private AdapterApp adapterApp;
    private GridView gvApp;

    /**
     * Runs runnable on the main thread; it is only used after the scan animation ends or a click
     * arrives, both later than onCreate.
     */
    private Handler handler;
    private View viewScan;
    private ImageView imPhone;
    /**
     * Stores the time of the last boost under the key "long", in milliseconds since the epoch.
     */
    private SharedPreferences preferences;
    private LinearLayout llBoost;
    private ImageView imDone;
    private TextView tvIndex, tvNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        // onComplete writes to gvApp and tvNum, which initViewBoost assigns on the next line.
        getAllApp();
        initViewBoost();
        initView();
        handler = new Handler();
        preferences = getSharedPreferences("preferences", MODE_PRIVATE);
    }

    private void getAllApp() {
        arrApp = new ArrayList<>();
        AndroidAppProcessLoader loader = new AndroidAppProcessLoader(this);
        // THREAD_POOL_EXECUTOR lets the loader run in parallel instead of queueing behind other
        // AsyncTasks on the serial executor.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViewBoost() {
        llBoost = findViewById(R.id.ll_boost);

        findViewById(R.id.im_back).setOnClickListener(this);

        findViewById(R.id.im_start_boost).setOnClickListener(this);

        imDone = findViewById(R.id.im_done);
        tvIndex = findViewById(R.id.tv_index);
        tvNum = findViewById(R.id.tv_num_app);

        gvApp = findViewById(R.id.gv_app);
        gvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped app's check flag, redraws the grid and recomputes the
                // percentage shown.
                arrApp.get(position).setCheck(!arrApp.get(position).isCheck());
                adapterApp.notifyDataSetChanged();
                showIndex();
            }
        });
    }

    private void initView() {
        viewScan = findViewById(R.id.view_scan);
        imPhone = findViewById(R.id.im_phone);
        // The choice between the boost panel and the done screen is made only when this scan
        // animation ends.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_scan);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewScan.setVisibility(View.GONE);
                imPhone.setVisibility(View.GONE);
                long lastBoost = preferences.getLong("long", 0);
                // 300000 ms is five minutes. If the last boost was 120000 ms ago, the panel stays
                // hidden and the done sequence starts at once; with no stored value the default 0
                // makes the difference huge, so the panel shows.
                if (System.currentTimeMillis() - lastBoost < 300000) {
                    llBoost.setVisibility(View.GONE);
                    handler.post(runnable);
                } else {
                    llBoost.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewScan.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.im_back:
                onBackPressed();
                break;

            case R.id.im_start_boost:
                startClean();
                break;
        }
    }

    /**
     * Explodes the boost panel, records now as the last boost time, schedules the done sequence
     * and kills app processes on a worker thread.
     */
    private void startClean() {
        ExplosionField explosionField = ExplosionField.attach2Window(this);
        explosionField.explode(llBoost);
        // apply writes in the background; this timestamp is what the five-minute check reads on
        // the next visit.
        preferences.edit().putLong("long", System.currentTimeMillis()).apply();
        // The 1200 ms delay lets the explosion play before the done image appears.
        handler.postDelayed(runnable, 1200);

        // The worker reads a copy taken here on the main thread, where onComplete fills arrApp.
        final List<ItemApp> apps = new ArrayList<>(arrApp);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every listed entry is passed, whatever its check state. If onComplete has not
                // run yet, the list is empty and nothing is killed.
                for (ItemApp app : apps) {
                    killAppProcesses(app.getPack());
                }
            }
        }).start();
    }

    private void killAppProcesses(String packageName) {
        // A null or empty package name is skipped.
        if (packageName == null || packageName.isEmpty()) {
            return;
        }
        // The service comes from the application instance, not the activity; if it is null,
        // nothing is killed. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
        // permission.
        ActivityManager activityManager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Two-step done sequence: the first run sees imDone GONE, fades it in and reposts itself 2000
     * ms later; the next run sees it visible and finishes the activity. If imDone is already
     * visible, the first run finishes at once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (imDone.getVisibility() == View.GONE) {
                imDone.setVisibility(View.VISIBLE);
                imDone.startAnimation(AnimationUtils.loadAnimation(ActivityBoost.this, android.R.anim.fade_in));
                handler.postDelayed(this, 2000);
            } else {
                finish();
            }
        }
    };

    @Override
    public void onComplete(List<AndroidAppProcess> processes) {
        // Keeps only non-system packages other than this app; a process whose package cannot be
        // resolved is logged and skipped.
        for (AndroidAppProcess process : processes) {
            try {
                PackageInfo info = process.getPackageInfo(this, 0);
                if (!isSystemPackage(info) && !process.getPackageName().equals(getPackageName()))
                    arrApp.add(new ItemApp(info.applicationInfo.loadIcon(getPackageManager()), process.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The adapter is created here, not in onCreate, so the grid stays empty until the process
        // list is ready.
        adapterApp = new AdapterApp(this, R.layout.item_app, arrApp);
        gvApp.setAdapter(adapterApp);

        // Shows how many apps remain after filtering.
        tvNum.setText(String.valueOf(arrApp.size()));
        showIndex();
    }

    /**
     * Shows the sum of ItemApp.getIndex() over the checked apps only. For example, checked apps
     * with 12 and 8 give "20%". No upper bound is applied.
     */
    private void showIndex() {
        int index = 0;
        for (ItemApp app : arrApp) {
            if (app.isCheck()) index += app.getIndex();
        }
        tvIndex.setText(index + "%");
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit of the application flags; any nonzero result counts as a
        // system app.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}

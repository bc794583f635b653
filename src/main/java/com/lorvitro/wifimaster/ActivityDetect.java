/*
 * Plays a staged check screen: an image rotates while a list of six check names advances one step
 * every 1500 ms. The list is then hidden, a done icon slides to the screen center, and the
 * activity closes. The shared runnable drives every step through lvScan.postDelayed, and isFinish
 * switches it from advancing to closing. onDestroy removes the runnable so it cannot fire after
 * the activity is gone.
 */
package com.lorvitro.wifimaster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvitro.wifimaster.adapter.AdapterScan;
import com.lorvitro.wifimaster.until.OtherUntil;

import java.util.ArrayList;

public class ActivityDetect extends AppCompatActivity implements View.OnClickListener {
    private AdapterScan adapterScan;
    private ListView lvScan;
    private ImageView imRotate, imDone;
    /**
     * False while the adapter counter is advancing; set once the done icon moves, so the next run
     * finishes.
     */
    private boolean isFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect);
        initArr();
        initView();
    }

    private void initArr() {
        ArrayList<String> arrScan = new ArrayList<>();
        arrScan.add("WiFi encrypted");
        arrScan.add("Network connection");
        arrScan.add("DNS security");
        arrScan.add("SSL security");
        arrScan.add("ARP security");
        arrScan.add("Signal strength");

        adapterScan = new AdapterScan(this, R.layout.item_scan, arrScan);
    }

    private void initView() {
        imDone = findViewById(R.id.im_done);

        imRotate = findViewById(R.id.im_rotate);
        imRotate.startAnimation(OtherUntil.animRotate(2000));
        lvScan = findViewById(R.id.lv_detect);
        // Disabled so the rows cannot be tapped during the check.
        lvScan.setEnabled(false);
        lvScan.setAdapter(adapterScan);
        // Header and footer reuse one layout and are not selectable; the header shifts list
        // positions by one.
        lvScan.addHeaderView(LayoutInflater.from(this).inflate(R.layout.head_list, lvScan, false), null, false);
        lvScan.addFooterView(LayoutInflater.from(this).inflate(R.layout.head_list, lvScan, false), null, false);
        // The first step comes 1500 ms after start.
        lvScan.postDelayed(runnable, 1500);

        findViewById(R.id.im_back).setOnClickListener(this);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinish) {
                // The counter rises by one per 1500 ms until it reaches 5. Starting from 0, that
                // is five steps, 7500 ms, before the finishing branch runs.
                if (adapterScan.getNum() < 5) {
                    adapterScan.setNum(adapterScan.getNum() + 1);
                    adapterScan.notifyDataSetChanged();

                    // The +1 skips the header row, so the list scrolls to the row matching the new
                    // counter value.
                    lvScan.smoothScrollToPosition(adapterScan.getNum() + 1);
                    lvScan.postDelayed(this, 1500);
                } else {
                    lvScan.setVisibility(View.GONE);
                    imRotate.clearAnimation();
                    imRotate.setVisibility(View.GONE);
                    imDone.setImageResource(R.drawable.ic_done);
                    moveViewToScreenCenter(imDone);
                    isFinish = true;
                    // One more 1500 ms tick lets the 1000 ms move play out; the next run sees
                    // isFinish and closes.
                    lvScan.postDelayed(this, 1500);
                }
            } else {
                finish();
            }
        }
    };

    /**
     * Animates the view from its current screen position to the display center and keeps the end
     * state with setFillAfter.
     */
    private void moveViewToScreenCenter(View view) {
        RelativeLayout root = findViewById(R.id.rootLayout);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Display height minus root height estimates the space above the layout; for example, 1920
        // minus 1848 gives 72.
        int statusBarOffset = dm.heightPixels - root.getMeasuredHeight();

        int originalPos[] = new int[2];
        view.getLocationOnScreen(originalPos);

        int xDest = dm.widthPixels / 2;
        xDest -= (view.getMeasuredWidth() / 2);
        // Example: a 1080 by 1920 display, a 200 by 200 view and an offset of 72 give a target of
        // x 440 and y 788; the animation moves by these minus the view's current screen
        // coordinates.
        int yDest = dm.heightPixels / 2 - (view.getMeasuredHeight() / 2) - statusBarOffset;

        TranslateAnimation anim = new TranslateAnimation(0, xDest - originalPos[0], 0, yDest - originalPos[1]);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        view.startAnimation(anim);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending steps so that neither the view updates nor finish runs after destruction.
        lvScan.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}

/*
 * Serves as the main screen: it shows the connection state and opens the other tools. A receiver
 * for connectivity changes redraws the screen in one of three states: Wi-Fi turned on, mobile
 * data, or disconnected. Through setting, it enables the detect, list and boost entries only in
 * the Wi-Fi state. Clicks open the detect, boost, list and device screens or turn Wi-Fi on. The ad
 * banner appears once an ad loads, and back either finishes directly or asks for a rating first.
 */
package com.lorvitro.wifimaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvitro.wifimaster.dialog.DialogRate;
import com.lorvitro.wifimaster.until.OtherUntil;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ActivityWifi extends AppCompatActivity implements View.OnClickListener {
    private PulsatorLayout pulsator;
    /**
     * imWifi carries the circle background and the rotation; imInWifi carries the state icon
     * inside it.
     */
    private ImageView imWifi, imInWifi;
    private WifiManager wifiManager;
    private TextView tvNumConnect, tvName, tvConnect;
    private LinearLayout llDetect, llList, llBoost, llDevice;

    /**
     * Sets the whole screen from the current state. The branches are tried in order, so Wi-Fi
     * turned on takes priority over mobile data even when no Wi-Fi network is joined.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wifiManager.isWifiEnabled()) {
                imInWifi.setImageResource(R.drawable.ic_wifi);
                imWifi.setImageResource(R.drawable.bg_main_circle);
                // Checking getAnimation stops repeated broadcasts from restarting the rotation.
                if (imWifi.getAnimation() == null)
                    imWifi.startAnimation(OtherUntil.animRotate(5000));

                if (!pulsator.isStarted()) pulsator.start();

                tvNumConnect.setText(String.valueOf(OtherUntil.countNumMac()));
                // getSSID may return the name in quotes or an unknown placeholder, and it is shown
                // exactly as returned.
                tvName.setText(wifiManager.getConnectionInfo().getSSID());
                tvName.setVisibility(View.VISIBLE);

                llDevice.setVisibility(View.VISIBLE);
                tvConnect.setVisibility(View.GONE);
                // Only this branch enables the feature entries.
                setting(true);
            } else if (OtherUntil.checkMobile(ActivityWifi.this)) {
                imInWifi.setImageResource(R.drawable.ic_mobile);
                imWifi.setImageResource(R.drawable.bg_main_circle);
                if (imWifi.getAnimation() == null)
                    imWifi.startAnimation(OtherUntil.animRotate(5000));
                if (!pulsator.isStarted())
                    pulsator.start();
                tvName.setText("Mobile data");
                tvName.setVisibility(View.VISIBLE);

                // On mobile data, the devices entry is hidden and the connect prompt is shown so
                // the user can turn Wi-Fi on.
                llDevice.setVisibility(View.GONE);
                tvConnect.setVisibility(View.VISIBLE);
                setting(false);
            } else {
                // Disconnected: the pulse and the rotation stop, and the disconnection images
                // replace the normal ones.
                pulsator.stop();
                imWifi.clearAnimation();
                imWifi.setImageResource(R.drawable.bg_main_circle_disconnection);
                imInWifi.setImageResource(R.drawable.ic_disconnection);
                llDevice.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
                tvConnect.setVisibility(View.VISIBLE);
                setting(false);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS, on KitKat and later, lets the layout extend under the system
            // bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_wifi);
        initView();

        // wifiManager is assigned before the receiver is registered, since a sticky broadcast
        // may reach the receiver during registration.
        config();

        IntentFilter filter = new IntentFilter();
        // The same action string as ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is made visible only after an ad loads; a failed request leaves it as the
        // layout set it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }

    private void config() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void initView() {
        pulsator = findViewById(R.id.pulsator);

        imWifi = findViewById(R.id.im_wifi);

        imInWifi = findViewById(R.id.im_in_wifi);

        tvNumConnect = findViewById(R.id.tv_num_connect);
        // Initial count; the receiver refreshes it on each broadcast while Wi-Fi is on.
        tvNumConnect.setText(String.valueOf(OtherUntil.countNumMac()));

        tvName = findViewById(R.id.tv_name_wifi);
        tvConnect = findViewById(R.id.tv_connect_wifi);
        tvConnect.setOnClickListener(this);

        llBoost = findViewById(R.id.ll_boost);
        llBoost.setOnClickListener(this);

        llList = findViewById(R.id.ll_list);
        llList.setOnClickListener(this);

        llDetect = findViewById(R.id.ll_detect);
        llDetect.setOnClickListener(this);

        llDevice = findViewById(R.id.ll_device);
        llDevice.setOnClickListener(this);

        imWifi.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_detect:
            // The detect entry and the circle open the same screen.
            case R.id.im_wifi:
                startActivity(new Intent(ActivityWifi.this, ActivityDetect.class));
                break;

            case R.id.ll_boost:
                startActivity(new Intent(ActivityWifi.this, ActivityBoost.class));
                break;

            case R.id.ll_list:
                LocationManager lm = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
                // On Android 6.0 and later with GPS off, location settings open instead of the
                // list, because scan results need location there; otherwise the list opens.
                if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                } else startActivity(new Intent(ActivityWifi.this, ActivityList.class));
                break;

            case R.id.ll_device:
                // The devices screen opens only when checkNetwork reports a connection; otherwise
                // a short toast appears.
                if (OtherUntil.checkNetwork(this))
                    startActivity(new Intent(ActivityWifi.this, ActivityDevice.class));
                else
                    Toast.makeText(this, "Not connect", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_connect_wifi:
                // This only turns Wi-Fi on; the receiver redraws the screen when connectivity
                // changes.
                wifiManager.setWifiEnabled(true);
                break;
        }

    }

    /**
     * Enables or dims the detect, list and boost entries together: alpha 1 when enabled, 0.6 when
     * not. imWifi is only enabled or disabled, and its look is unchanged.
     */
    private void setting(boolean enable) {
        llDetect.setEnabled(enable);
        llList.setEnabled(enable);
        llBoost.setEnabled(enable);
        imWifi.setEnabled(enable);
        if (enable) {
            llList.setAlpha(1f);
            llDetect.setAlpha(1f);
            llBoost.setAlpha(1f);
        } else {
            llList.setAlpha(0.6f);
            llDetect.setAlpha(0.6f);
            llBoost.setAlpha(0.6f);
        }
    }

    @Override
    public void onBackPressed() {
        DialogRate dialogRate = new DialogRate(this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });
        // If the dialog reports the app already rated, back finishes at once; otherwise the dialog
        // shows, and its callback finishes the activity.
        if (dialogRate.checkRated()) {
            finish();
        } else dialogRate.show();
    }
}

/*
 * Starts a Wi-Fi scan and lists the results by SSID and BSSID behind a loading dialog. The
 * receiver for SCAN_RESULTS_AVAILABLE_ACTION replaces the list contents on each broadcast and
 * closes the dialog. onDestroy unregisters the receiver.
 */
package com.lorvitro.wifimaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.lorvitro.wifimaster.adapter.AdapterWifi;
import com.lorvitro.wifimaster.dialog.DialogLoading;
import com.lorvitro.wifimaster.item.ItemWifi;

import java.util.ArrayList;

public class ActivityList extends AppCompatActivity {
    private WifiManager wifi;
    private DialogLoading dialogLoading;
    private ArrayList<ItemWifi> arrWifi;
    private AdapterWifi adapterWifi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        arrWifi = new ArrayList<>();
        ListView lvWifi = findViewById(R.id.list);
        adapterWifi = new AdapterWifi(this, R.layout.item_wifi, arrWifi);
        lvWifi.setAdapter(adapterWifi);

        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A scan is requested only when the service exists.
        if (wifi != null) wifi.startScan();

        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        dialogLoading = new DialogLoading(this);
        dialogLoading.show();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            // Clearing first means each broadcast shows only the latest results; each access point
            // in them gets its own row, even when SSIDs repeat.
            arrWifi.clear();
            for (ScanResult s : wifi.getScanResults()) {
                arrWifi.add(new ItemWifi(s.SSID, s.BSSID));
            }
            adapterWifi.notifyDataSetChanged();
            // Closes the loading dialog once results arrive; on later broadcasts the dialog is
            // already gone.
            dialogLoading.cancel();
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

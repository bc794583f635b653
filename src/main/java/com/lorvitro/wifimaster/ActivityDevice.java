/*
 * Shows a device count from OtherUntil and lists the devices loaded by a LoadDevice task. The list
 * starts empty and is bound to the adapter. The task's onPostExecute appends its result to that
 * same list and refreshes the view.
 */
package com.lorvitro.wifimaster;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitro.wifimaster.adapter.AdapterDevice;
import com.lorvitro.wifimaster.asynctask.LoadDevice;
import com.lorvitro.wifimaster.item.ItemDevice;
import com.lorvitro.wifimaster.until.OtherUntil;

import java.util.ArrayList;

public class ActivityDevice extends AppCompatActivity {
    private ArrayList<ItemDevice> arrDevice;
    private AdapterDevice adapterDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        initView();
    }

    /**
     * The anonymous LoadDevice subclass keeps a reference to this activity; the annotation
     * silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private void initView() {
        arrDevice = new ArrayList<>();

        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tvNumDevice = findViewById(R.id.tv_num_device);
        // The count is set once here and is not updated when the device list arrives.
        tvNumDevice.setText(String.valueOf(OtherUntil.countNumMac()));

        ListView lvDevice = findViewById(R.id.lv_device);
        adapterDevice = new AdapterDevice(this, R.layout.item_device, arrDevice);
        lvDevice.setAdapter(adapterDevice);
        new LoadDevice(this) {
            @Override
            protected void onPostExecute(ArrayList<ItemDevice> devices) {
                super.onPostExecute(devices);
                // Results are appended to the list the adapter was given, and notifyDataSetChanged
                // redraws it.
                arrDevice.addAll(devices);
                adapterDevice.notifyDataSetChanged();
            }
        }.execute();
    }
}

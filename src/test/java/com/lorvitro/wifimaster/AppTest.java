package com.lorvitro.wifimaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitro.wifimaster.until.OtherUntil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the device's part for the tests: permissions, network state, ARP table, clock and threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Wi-Fi on with the SSID, or off (null); the active network of the type, or none (-1). */
    static void network(String ssid, int type) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(ssid != null);
        if (ssid != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(wifi).setConnectionInfo(info);
        }
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    /** An ARP table with a row for each IP and one incomplete row, which does not count. */
    static void arp(String... ips) throws Exception {
        File file = File.createTempFile("arp", null);
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write("IP address       HW type     Flags       HW address            Mask     Device\n");
            out.write("10.0.0.9         0x1         0x0         00:00:00:00:00:00     *        wlan0\n");
            for (String ip : ips) {
                out.write(ip + "        0x1         0x2         aa:bb:cc:dd:ee:0" + ip.length() + "     *        wlan0\n");
            }
        }
        OtherUntil.arpPath = file.getPath();
    }

    /** Answers the activity's pending permission request as the system would; returns its name. */
    static String answer(Activity activity, boolean grant) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (grant) shadowOf(activity.getApplication()).grantPermissions(permissions);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
        return permissions[0];
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The resource id of the drawable that the ImageView shows. */
    static int art(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int art(Activity activity, int id) {
        return art(activity.getWindow().getDecorView(), id);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for work of a background thread, running what it posts to the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }
}

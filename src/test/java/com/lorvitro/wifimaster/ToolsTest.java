/*
 * Exercises the tool screens: the security check, boost, Wi-Fi list and device list, plus the
 * network checks in OtherUntil. Screens that run on timers are advanced by idling the main looper
 * for set spans. Background work is either awaited with waitFor or captured by replacing the
 * AsyncTask executor and then run by hand. Fake inputs come from shadows and helpers: installed
 * packages, parcelled process records, scan results, an ARP file and the active network.
 */
package com.lorvitro.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.lorvitro.wifimaster.adapter.AdapterScan;
import com.lorvitro.wifimaster.adapter.AdapterWifi;
import com.lorvitro.wifimaster.item.ItemWifi;
import com.lorvitro.wifimaster.until.OtherUntil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolsTest extends AppTest {

    /**
     * Builds the row at position from the adapter with no view to reuse, so the row reflects that
     * item alone.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void securityCheckStepsThroughAndCloses() {
        Activity activity = Robolectric.setupActivity(ActivityDetect.class);
        ListView list = activity.findViewById(R.id.lv_detect);
        // The cast shows the list's adapter is a HeaderViewListAdapter, so the scan adapter is
        // unwrapped from it.
        AdapterScan scan = (AdapterScan) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        idle(1500);
        // getNum is the step in progress: earlier rows show a tick, its own row a spinning loader
        // and later rows no icon.
        int num = scan.getNum();
        View done = scan.getView(num - 1, null, list), current = scan.getView(num, null, list);
        View pending = scan.getView(num + 1, null, list);
        assertEquals(R.drawable.ic_checked, art(done, R.id.im_scan));
        assertEquals(R.drawable.ic_loading, art(current, R.id.im_scan));
        assertFalse(shadowOf((View) current.findViewById(R.id.im_scan)).getAnimations().isEmpty());
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.im_scan).getVisibility());
        // Each step is expected to take 1500 ms.
        idle(1500);
        assertEquals(num + 1, scan.getNum());
        // At most six more steps; the list is expected to hide once the final step is reached.
        for (int i = 0; i < 6 && list.getVisibility() == View.VISIBLE; i++) {
            idle(1500);
        }
        // 5 is the step count at which the list goes away and the done image shows.
        assertEquals(5, scan.getNum());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(R.drawable.ic_done, art(activity, R.id.im_done));
        assertFalse(activity.isFinishing());
        // The screen closes itself 1500 ms after showing the done image.
        idle(1500);
        assertTrue(activity.isFinishing());

        Activity left = Robolectric.setupActivity(ActivityDetect.class);
        // The back image closes the screen at any point during the check.
        left.findViewById(R.id.im_back).performClick();
        assertTrue(left.isFinishing());
    }

    /**
     * Writes a string, an int, a zero byte and another int, in the order AndroidAppProcess.CREATOR
     * reads them back; both ints come from the name's length, e.g. 8 and 10008 for com.game.
     */
    private static AndroidAppProcess process(String name) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(name);
        parcel.writeInt(name.length());
        parcel.writeByte((byte) 0);
        parcel.writeInt(10000 + name.length());
        // Rewinds so that reading starts at the first value written.
        parcel.setDataPosition(0);
        return AndroidAppProcess.CREATOR.createFromParcel(parcel);
    }

    /**
     * Registers a package with the shadow package manager; passing FLAG_SYSTEM marks it as a
     * system app.
     */
    private static void install(String pack, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void boostListsAppsAndKillsThem() throws Exception {
        install("com.game", 0);
        install("com.chat", 0);
        // A system app, expected to be left out of the grid.
        install("com.android.phone", ApplicationInfo.FLAG_SYSTEM);
        ActivityBoost activity = Robolectric.setupActivity(ActivityBoost.class);
        // Fed straight to onComplete, as the process loader would. The grid should hold 2 of these
        // five, com.game and com.chat, the latter named from the process name before its colon;
        // the system app, this app and the uninstalled com.gone are expected to be left out.
        activity.onComplete(Arrays.asList(process("com.game"), process("com.chat:push"), process("com.android.phone"),
                process("com.lorvitro.wifimaster"), process("com.gone")));
        // 4000 ms let the scan phase finish so the boost panel becomes visible.
        idle(4000);
        View panel = activity.findViewById(R.id.ll_boost);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = activity.findViewById(R.id.gv_app);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2", text(panel, R.id.tv_num_app));
        // tv_index shows a percent such as 12%; the sign is stripped so the values can be compared
        // as numbers.
        int first = Integer.parseInt(text(panel, R.id.tv_index).replace("%", ""));
        // Unchecking the first app must lower the figure. Each ItemApp's index is 1 to 10, so with
        // the second app still checked the figure stays above 0.
        grid.performItemClick(null, 0, 0);
        int second = Integer.parseInt(text(panel, R.id.tv_index).replace("%", ""));
        assertTrue(second > 0 && second < first);
        assertEquals(R.drawable.ic_not_check, art(grid.getAdapter().getView(0, null, grid), R.id.im_check));

        // Starting the boost hides the panel at once; the kills happen off the main thread.
        activity.findViewById(R.id.im_start_boost).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // Only com.chat is still checked, so it should be the last package passed to the kill
        // call.
        waitFor(() -> "com.chat".equals(shadowOf(manager).getBackgroundPackage()));
        // 1200 ms after the kills the done image shows, and 2000 ms after that the screen closes.
        idle(1200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_done).getVisibility());
        idle(2000);
        assertTrue(activity.isFinishing());

        // Opened again in the same run, the screen skips the panel and goes straight to done.
        Activity again = Robolectric.setupActivity(ActivityBoost.class);
        idle(4000);
        assertEquals(View.GONE, again.findViewById(R.id.ll_boost).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.im_done).getVisibility());
        idle(2000);
        assertTrue(again.isFinishing());
    }

    @Test
    public void wifiListShowsEachScanResult() {
        Activity activity = Robolectric.setupActivity(ActivityList.class);
        // A loading dialog is expected to show until the scan results arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:01", "", 0, 2412),
                ShadowScanResult.newInstance("Cafe", "aa:bb:cc:dd:ee:02", "", 0, 2437)));
        // Announces the scan results set above, as the system does after a scan; idling delivers
        // the broadcast.
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(0);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows the SSID as its name and the BSSID as its status.
        assertEquals("Cafe", text(row(list, 1), R.id.tv_item_name));
        assertEquals("aa:bb:cc:dd:ee:02", text(row(list, 1), R.id.tv_item_status));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Checks that a reused row is fully overwritten: an item with a null name and an empty
        // status must clear the text left by Home.
        AdapterWifi rows = new AdapterWifi(activity, R.layout.item_wifi,
                Arrays.asList(new ItemWifi("Home", "aa:bb:cc:dd:ee:01"), new ItemWifi(null, "")));
        View reused = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals("", text(reused, R.id.tv_item_name) + text(reused, R.id.tv_item_status));
    }

    @Test
    public void devicesAreReadInTheBackgroundAndTyped() throws Exception {
        // Three devices, which the rows below expect as other, Android and Apple, in that order.
        arp("127.0.0.1", "127.0.0.2", "127.0.0.3");
        List<Runnable> background = new ArrayList<>();
        // AsyncTasks are queued here instead of run, so the screen can be checked both before and
        // after the background read.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity activity = Robolectric.setupActivity(ActivityDevice.class);
        // The count is already 3 while the background task waits, so it does not depend on that
        // task.
        assertEquals("3", text(activity, R.id.tv_num_device));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = activity.findViewById(R.id.lv_device);
        assertEquals(0, list.getAdapter().getCount());
        // Runs the queued task by hand; idling then delivers its result on the main thread.
        background.get(0).run();
        idle(0);
        // The loading dialog is gone once the list arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.tv_ip_device) + " " + text(row, R.id.tv_name_device) + " " + art(row, R.id.im_device));
        }
        // ItemDevice types 0, 2 and 1 appear with these labels and icons.
        assertEquals(Arrays.asList("127.0.0.1 Other device " + R.drawable.icon_unknow_device,
                "127.0.0.2 Android device " + R.drawable.icon_android_device,
                "127.0.0.3 Apple device " + R.drawable.icon_apple_device), rows);
    }

    @Test
    public void networkChecksNeedAConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active mobile network that is not connected fails both checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(OtherUntil.checkMobile(app()));
        assertFalse(OtherUntil.checkNetwork(app()));
        network("Home", ConnectivityManager.TYPE_WIFI);
        // On connected Wi-Fi only the general check passes.
        assertFalse(OtherUntil.checkMobile(app()));
        assertTrue(OtherUntil.checkNetwork(app()));
    }
}

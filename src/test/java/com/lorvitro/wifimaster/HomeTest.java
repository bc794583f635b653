/*
 * Drives the home screen, ActivityWifi, through Robolectric: its connection states, where each
 * tile leads, the back-press rating prompt and the ad banner. Each test arranges the fake device
 * with AppTest helpers, then reads views, started intents, toasts and dialogs back through
 * shadows. network() sends a sticky connectivity broadcast and idles the main looper, so
 * assertions can follow straight after it.
 */
package com.lorvitro.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Clicks the view and reports what it launched: the short class name for an explicit intent,
     * such as .ActivityDetect, otherwise the intent's action, as for the location settings screen.
     * It throws if nothing was started, because getNextStartedActivity then returns null.
     */
    private static String opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Test
    public void showsEachConnectionState() throws Exception {
        // Two complete rows, so the screen should show 2 connected devices; the incomplete row
        // that arp() adds is not counted.
        arp("10.0.0.2", "10.0.0.3");
        Activity activity = Robolectric.setupActivity(ActivityWifi.class);
        // Frames are held from here until the pulse has been checked.
        ShadowChoreographer.setPaused(true);
        View boost = activity.findViewById(R.id.ll_boost);

        network("Home", ConnectivityManager.TYPE_WIFI);
        // The expected name carries quotes, unlike the SSID passed to network().
        assertEquals("\"Home\"", text(activity, R.id.tv_name_wifi));
        assertEquals("2", text(activity, R.id.tv_num_connect));
        assertEquals(R.drawable.ic_wifi, art(activity, R.id.im_in_wifi));
        assertFalse(shadowOf((View) activity.findViewById(R.id.im_wifi)).getAnimations().isEmpty());
        // Robolectric plays an endless animator only twice, so the pulse is checked while frames are held.
        assertTrue(((PulsatorLayout) activity.findViewById(R.id.pulsator)).isStarted());
        // With frames running again, 100 ms of main-looper time pass before the tiles are read.
        ShadowChoreographer.setPaused(false);
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_device).getVisibility());
        assertTrue(boost.isEnabled());
        // Full opacity on Wi-Fi; on mobile data below, the tile is expected to be disabled and
        // drop to 0.6.
        assertEquals(1f, boost.getAlpha(), 0);

        // Wi-Fi off with mobile data active: the device tile should hide and the connect-to-Wi-Fi
        // prompt should show.
        network(null, ConnectivityManager.TYPE_MOBILE);
        assertEquals("Mobile data", text(activity, R.id.tv_name_wifi));
        assertEquals(R.drawable.ic_mobile, art(activity, R.id.im_in_wifi));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_device).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_connect_wifi).getVisibility());
        assertFalse(boost.isEnabled());
        assertEquals(0.6f, boost.getAlpha(), 0);

        // No active network at all (-1): the circle switches to its disconnected art and the list
        // tile is disabled.
        network(null, -1);
        assertEquals(R.drawable.bg_main_circle_disconnection, art(activity, R.id.im_wifi));
        assertEquals(R.drawable.ic_disconnection, art(activity, R.id.im_in_wifi));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name_wifi).getVisibility());
        assertFalse(activity.findViewById(R.id.ll_list).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_connect_wifi).getVisibility());

        // network(null, ...) switched Wi-Fi off, so this click is expected to turn it back on.
        activity.findViewById(R.id.tv_connect_wifi).performClick();
        assertTrue(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Wi-Fi is set before the activity starts, so the device tile opens its screen instead of
        // showing the toast seen in the next test.
        network("Home", ConnectivityManager.TYPE_WIFI);
        Activity activity = Robolectric.setupActivity(ActivityWifi.class);
        assertEquals(".ActivityDetect", opened(activity, R.id.ll_detect));
        // The big circle and the detect tile both lead to the security check.
        assertEquals(".ActivityDetect", opened(activity, R.id.im_wifi));
        assertEquals(".ActivityBoost", opened(activity, R.id.ll_boost));
        assertEquals(".ActivityDevice", opened(activity, R.id.ll_device));
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The list tile opens the Wi-Fi list only while GPS is on; the next test covers GPS off.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(".ActivityList", opened(activity, R.id.ll_list));
    }

    @Test
    public void listNeedsGpsAndDevicesNeedNetwork() {
        // Wi-Fi is on but no network is active, and in that state the device tile refuses to open.
        network("Home", -1);
        Activity activity = Robolectric.setupActivity(ActivityWifi.class);
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, the list tile sends the user to location settings instead, so the result
        // is the intent's action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened(activity, R.id.ll_list));
        activity.findViewById(R.id.ll_device).performClick();
        assertEquals("Not connect", ShadowToast.getTextOfLatestToast());
        // Only a toast results; no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Presses a button of the newest AlertDialog, which here is the rating prompt, then runs the
     * main looper so its callback takes effect.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void backAsksForRatingUntilRated() {
        // Each stage uses a new activity but the same preferences, so the flag written in the
        // second stage carries into the third.
        Activity declined = Robolectric.setupActivity(ActivityWifi.class);
        declined.onBackPressed();
        // Later finishes the screen without opening anything and leaves the flag unset.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        Activity rating = Robolectric.setupActivity(ActivityWifi.class);
        rating.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        // Rate opens the store page for this package and also finishes the screen.
        assertEquals("market://details?id=com.lorvitro.wifimaster", shadowOf(rating).getNextStartedActivity().getDataString());
        assertTrue(rating.isFinishing());

        // Clears the dialogs recorded so far, so the null check below sees only what this activity
        // shows.
        ShadowDialog.reset();
        Activity rated = Robolectric.setupActivity(ActivityWifi.class);
        rated.onBackPressed();
        // Once rated, back finishes straight away with no prompt.
        assertTrue(rated.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerShowsOnlyWhenAnAdLoads() {
        Activity activity = Robolectric.setupActivity(ActivityWifi.class);
        AdView adView = activity.findViewById(R.id.adView);
        // The banner is already loading right after setup, yet it stays gone after a second of
        // main-looper time because no ad is delivered.
        assertTrue(adView.isLoading());
        idle(1000);
        assertEquals(View.GONE, adView.getVisibility());
        // Calls the listener that the activity set on the AdView, as the ads library would on a
        // successful load.
        adView.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}

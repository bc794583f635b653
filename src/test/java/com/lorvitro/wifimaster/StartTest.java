/*
 * Covers the first two screens: the permission screen, which asks for storage and then coarse
 * location before opening the splash, and the splash itself. Permission answers are fed back
 * through AppTest.answer, and the splash's timers are driven by idling the main looper for set
 * spans. The splash must start ServiceLove, animate its title, hide it, and open the home screen
 * only if it has not been stopped first.
 */
package com.lorvitro.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.hn.home_lib.service.ServiceLove;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void asksStorageThenLocationAndOpensSplash() {
        Activity activity = Robolectric.setupActivity(PermissionActivity.class);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(activity, true));
        // After the first grant the screen stays open to ask for the next permission.
        assertFalse(activity.isFinishing());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, answer(activity, true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denialClosesWithoutSplash() {
        Activity activity = Robolectric.setupActivity(PermissionActivity.class);
        answer(activity, true);
        // A denial at the second request ends the screen without opening the splash.
        answer(activity, false);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashAnimatesThenOpensHome() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        View title = activity.findViewById(R.id.tv_splash);
        // One animation on the title right after setup; a second is expected by 2500 ms, when the
        // title is hidden.
        assertEquals(1, shadowOf(title).getAnimations().size());
        assertEquals(ServiceLove.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        idle(2500);
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals(2, shadowOf(title).getAnimations().size());
        // At 2500 ms the home screen is not open yet; by 3800 ms it is.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1300);
        assertEquals(ActivityWifi.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppedSplashOpensNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Paused and stopped before the timers fire, so 5000 ms later nothing may have been
        // started.
        controller.pause().stop();
        idle(5000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

package com.lorvitro.wifimaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does, with Robolectric playing the device: the launcher activity,
 * each permission granted, the splash's timers, and the home screen on a Wi-Fi network. Saves a
 * screenshot of each screen under target/screens. Run with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(PermissionActivity.class);
        shot(activity, "1-permission");
        while (!activity.isFinishing()) {
            System.out.println("Permission asked and granted: " + answer(activity, true));
        }
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(1000);
        shot(activity, "2-splash");
        idle(2800);

        network("HomeNetwork", ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(ActivityWifi.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(1000);
        shot(activity, "3-home");
    }

    private static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(dir, name + ".png") + " (" + activity.getClass().getSimpleName() + ")");
    }
}

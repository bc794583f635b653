/*
 * Shows a splash screen, then opens ActivityWifi. onCreate plays the entry animations, creates the
 * Handler and starts ServiceLove. onResume posts the runnable 2500 ms later. Its first run plays
 * the exit animations, sets flag and reposts itself; the next run opens ActivityWifi and finishes.
 * onStop removes the pending run, so a stopped splash never navigates, and onResume starts the
 * wait again.
 */
package com.lorvitro.wifimaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.home_lib.service.ServiceLove;

public class MainActivity extends AppCompatActivity {

    private TextView tvSplash;
    private ImageView imSplash;
    private Handler handler;
    /**
     * Stays false until the exit animations have started; a run that sees true navigates instead
     * of animating.
     */
    private boolean flag;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (flag) {
                startActivity(new Intent(MainActivity.this, ActivityWifi.class));
                finish();
                return;
            }
            // Reposting before flag is set gives the exit animations 1300 ms to play before the
            // second run navigates.
            handler.postDelayed(this, 1300);
            // Hiding the views keeps them gone once the exit animations end, so they do not
            // reappear before the switch.
            imSplash.setVisibility(View.INVISIBLE);
            tvSplash.setVisibility(View.INVISIBLE);
            imSplash.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_out_right));
            tvSplash.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_out_left));
            flag = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvSplash = findViewById(R.id.tv_splash);
        imSplash = findViewById(R.id.im_splash);
        imSplash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_in_left));
        tvSplash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_in_right));
        // onResume posts to this Handler, so it must be created here, before the first onResume.
        handler = new Handler();
        startService(new Intent(this, ServiceLove.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 2500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, a run queued before the user left could still start ActivityWifi while the
        // splash is in the background.
        handler.removeCallbacks(runnable);
    }
}

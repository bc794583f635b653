package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Stand-in for the ExplosionField library, which no registry serves: explode() plays a short
 * shrink and fade instead of particles, then leaves the view invisible.
 */
public class ExplosionField {

    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    public void explode(View view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(500);
        view.startAnimation(set);
        view.setVisibility(View.INVISIBLE);
    }
}

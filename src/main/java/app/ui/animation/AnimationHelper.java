/*
 * Shows views with a combined grow-and-fade animation and hides them instantly, switching
 * focusability and clickability to match.
 */
package app.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    /**
     * Duration in milliseconds for a slideIn call with count 0; larger counts shorten it.
     */
    public static int baseDuration = 330;

    public static void slideIn(final View v, final int count, int location) {

        //assign visibility
        v.setVisibility(View.VISIBLE);

        //scale animation
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, pivotX(location), ScaleAnimation.RELATIVE_TO_SELF, pivotY(location));

        //alpha animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        //add both to a set
        AnimationSet set = new AnimationSet(true);
        // Each step of count removes 70 ms: count 0 runs 330 ms, and count 2 runs 190 ms.
        set.setDuration(baseDuration - (count * 70));
        // Fill-after holds the full size and opacity until the end listener clears the animation,
        // which leaves the view in its plain visible state.
        set.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        //run the animation on view
        v.startAnimation(set);

        //assign focus
        v.setFocusable(true);
        v.setClickable(true);
    }

    /**
     * Hides the view at once, with no animation.
     */
    public static void slideOut(final View v, int count, int location) {

        //unassign visibility
        v.setVisibility(View.GONE);

        //assign focus
        v.setFocusable(false);
        v.setClickable(false);
    }

    /**
     * Both pivots ignore location and return 0.5, so the scale always grows from the view's
     * center.
     */
    public static float pivotX(int location) {
        return (.5f);
    }

    public static float pivotY(int location) {
        return (.5f);
    }
}

/*
 * Animation update listener that applies each animated int as the height of the console's search
 * layout, reusing the fragment's shared layout params object.
 */
package app.debug.fragment;

import android.animation.ValueAnimator;

public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LogConsoleFragment fragment;
    public HeightUpdateListener(LogConsoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int animatedValue = (int) animator.getAnimatedValue();
        fragment.searchLayoutParams.height = animatedValue;
        fragment.searchLayout.setLayoutParams(fragment.searchLayoutParams);
    }
}

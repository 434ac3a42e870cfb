package app.debug.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Opening animation of the console search bar: the bar is made visible when it starts growing
 * (hideSearch sets it GONE at the end of the collapse).
 */
public class SearchAnimatorListener extends AnimatorListenerAdapter {
    public final LogConsoleFragment fragment;

    public SearchAnimatorListener(LogConsoleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.searchLayout.setVisibility(View.VISIBLE);
    }
}

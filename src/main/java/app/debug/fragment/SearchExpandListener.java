package app.debug.fragment;

import android.animation.Animator;
import android.view.View;

/**
 * Opening animation of the headers search bar: the bar is made visible when it starts growing
 * (hideSearch sets it GONE at the end of the collapse).
 */
public class SearchExpandListener implements Animator.AnimatorListener {
    public final SearchHeadersFragment fragment;

    public SearchExpandListener(SearchHeadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

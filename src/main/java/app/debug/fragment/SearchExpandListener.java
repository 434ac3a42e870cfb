package app.debug.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Opening animation of the headers search bar: the bar is made visible when it starts growing
 * (hideSearch sets it GONE at the end of the collapse).
 */
public class SearchExpandListener extends AnimatorListenerAdapter {
    public final SearchHeadersFragment fragment;

    public SearchExpandListener(SearchHeadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.searchLayout.setVisibility(View.VISIBLE);
    }
}

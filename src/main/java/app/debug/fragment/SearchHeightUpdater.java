/*
 * Applies each animated int from a ValueAnimator as the height of the fragment's search bar,
 * reusing its shared layout params, which onViewCreated must already have set.
 */
package app.debug.fragment;

import android.animation.ValueAnimator;

/**
 * Live-updates the search layout height.
 */
public class SearchHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SearchHeadersFragment fragment;

    public SearchHeightUpdater(SearchHeadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        fragment.searchLayoutParams.height = value;
        fragment.searchLayout.setLayoutParams(fragment.searchLayoutParams);
    }
}

/*
 * Handles the end of the scale-out animation that collapseMenu starts for each expandedSubItems
 * entry, posting ItemRemoveTask to parentLayout so the view is removed after this callback returns
 * rather than inside it.
 */
package app.floating;

import android.view.animation.Animation;

public class ItemExitListener implements Animation.AnimationListener {
    public final FabMenu menu;
    public final FloatingMenu item;

    public ItemExitListener(FabMenu menu, FloatingMenu item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.parentLayout.postDelayed(new ItemRemoveTask(this), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

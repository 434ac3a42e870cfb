/*
 * Passes a menu button's click, together with that button, to the menu's listener, without
 * collapsing the menu or changing its state.
 */
package app.floating;

import android.view.View;

public class ForwardClickAction implements FloatingMenu.FabClickListener {
    public final FabMenu menu;
    public final FloatingMenu fab;

    public ForwardClickAction(FabMenu menu, FloatingMenu fab) {
        this.menu = menu;
        this.fab = fab;
    }

    @Override
    public void onFabClick(View button) {
        if (menu.fabClickListener != null) {
            menu.fabClickListener.onFabClick(fab, button);
        }
    }
}

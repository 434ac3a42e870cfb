/*
 * Handles a click on a menu button by first passing it with the source button to the menu's
 * listener, then collapsing the menu and reporting the open state.
 */
package app.floating;

import android.view.View;

public class CollapseClickAction implements FloatingMenu.FabClickListener {
    public final FabMenu menu;
    public final FloatingMenu fab;

    public CollapseClickAction(FabMenu menu, FloatingMenu fab) {
        this.menu = menu;
        this.fab = fab;
    }

    @Override
    public void onFabClick(View button) {
        if (menu.fabClickListener != null) {
            menu.fabClickListener.onFabClick(fab, button);
        }
        // The menu listener runs before the collapse, so it still sees the menu open.
        menu.collapseMenu();
        if (menu.backFabVisibleListener != null) {
            menu.backFabVisibleListener.onVisibilityChanged(menu.mainFabOpen);
        }
    }
}

/*
 * Closes the menu on a debounced click, then tells the menu's back-button listener the resulting
 * open state, if a listener is set.
 */
package app.floating;

import android.view.View;

import ui.effects.DebouncedClickListener;

public class MenuCloseClickListener extends DebouncedClickListener {
    public final FabMenu menu;

    public MenuCloseClickListener(FabMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onDebouncedClick(View v) {
        // Collapse first, so the listener is told the state after closing.
        menu.collapseMenu();
        if (menu.backFabVisibleListener != null) {
            menu.backFabVisibleListener.onVisibilityChanged(menu.mainFabOpen);
        }
    }
}

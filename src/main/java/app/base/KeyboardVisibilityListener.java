/*
 * Reacts to each global layout by comparing the heights of the topmost view and rootView: a gap
 * above 307 pixels counts as the open state, kept in fragment.initialized. Because the flag holds
 * the last state, the floating main menu is hidden or shown only on a change, and only when
 * d.b.a.b.d.n.s.b(MainActivity2.instance) is false, while onHiddenChanged receives the flag on
 * every layout pass.
 */
package app.base;

import android.view.View;
import android.view.ViewTreeObserver;

import app.main.MainActivity2;
import app.floating.FloatingMenuManager;
import net.peltalor.mdebugger.fragment.ConsoleFragment;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConsoleFragment fragment;
    public final View rootView;

    public KeyboardVisibilityListener(ConsoleFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a root height of 2000 with a view of 1400 gives 600, the open state; a view of
        // 1900 gives 100, the closed state.
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        int keyboardHeightThreshold = 307;
        if (heightDiff > keyboardHeightThreshold) {
            if (!fragment.initialized && !d.b.a.b.d.n.s.b(MainActivity2.instance)) {
                FloatingMenuManager.SingletonHolder.INSTANCE.mainMenu.setVisibility(View.GONE);
            }
            fragment.initialized = true;
        } else if (fragment.initialized) {
            if (!d.b.a.b.d.n.s.b(MainActivity2.instance)) {
                FloatingMenuManager.SingletonHolder.INSTANCE.mainMenu.setVisibility(View.VISIBLE);
            }
            fragment.initialized = false;
        }
        fragment.onHiddenChanged(fragment.initialized);
    }
}

/*
 * Removes the view held by its SubMenuExitListener from parentLayout, run after that item's exit
 * animation ends.
 */
package app.floating;

public class SubMenuRemoveTask implements Runnable {
    public final SubMenuExitListener listener;

    public SubMenuRemoveTask(SubMenuExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.menu.parentLayout.removeView(listener.item);
    }
}

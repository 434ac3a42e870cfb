/*
 * Removes the item view held by its ItemExitListener from the FabMenu's parentLayout, once posted
 * after the exit animation.
 */
package app.floating;

public class ItemRemoveTask implements Runnable {
    public final ItemExitListener listener;

    public ItemRemoveTask(ItemExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.menu.parentLayout.removeView(listener.item);
    }
}

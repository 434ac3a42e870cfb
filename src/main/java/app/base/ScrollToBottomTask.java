package app.base;

import app.console.data.ConsoleModel;
import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * Assigns ConsoleModel's current messages to the adapter first, so the calls after it act on the
 * new list.
 */
public class ScrollToBottomTask implements Runnable {
    public final ConsoleFragment owner;

    public ScrollToBottomTask(ConsoleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.consoleAdapter.items = ConsoleModel.ModelHolder.INSTANCE.getFilteredLogs();
        owner.consoleAdapter.notifyDataSetChanged();
        owner.consoleRecycler.smoothScrollToPosition(Math.max(0, owner.consoleAdapter.getItemCount() - 1));
    }
}

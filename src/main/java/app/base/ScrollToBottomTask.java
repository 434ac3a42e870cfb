package app.base;

import app.console.data.ConsoleModel;
import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * Assigns ConsoleModel's current messages to the adapter first, so the calls after it act on the
 * new list.
 */
public class ScrollToBottomTask implements Runnable {
    public final ConsoleFragment.LogListener owner;

    public ScrollToBottomTask(ConsoleFragment.LogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.consoleAdapter.items = ConsoleModel.ModelHolder.INSTANCE.getMessages();
        owner.fragment.consoleAdapter.a.a();
        owner.fragment.consoleRecycler.f(owner.fragment.consoleRecycler.getBottom());
    }
}

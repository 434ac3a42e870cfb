package app.base;

import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * Refreshes the console on the UI thread: its list, then the scroll to the last row.
 */
public class ScrollToBottomTask implements Runnable {
    public final ConsoleFragment owner;

    public ScrollToBottomTask(ConsoleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshConsole();
    }
}

package app.console.data;

import app.base.ConsoleFilterTask;
import app.main.MainActivity2;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.fragment.Listener;

/**
 * refreshListener must be a Listener. The filter task is posted to the UI thread only
 * once the assistant list exists.
 */
public class UpdateTask implements Runnable {
    public final ConsoleModel model;

    public UpdateTask(ConsoleModel model) {
        this.model = model;
    }

    public void run() {
        if (model.updateListener != null) {
            ConsoleFragment updater = ((Listener) model.refreshListener).consoleFragment;
            if (updater.assistantRecycler != null) {
                MainActivity2.instance.runOnUiThread(new ConsoleFilterTask(updater));
            }
        }
    }
}

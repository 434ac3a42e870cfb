package app.console.data;

import app.base.ConsoleFilterTask;
import app.main.MainActivity2;
import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * nameValue must be a ConsoleFragment.Updater. The filter task is posted to the UI thread only
 * once filterView exists.
 */
public class UpdateTask implements Runnable {
    public final ConsoleModel model;

    public UpdateTask(ConsoleModel model) {
        this.model = model;
    }

    public void run() {
        if (model.nameValue != null) {
            ConsoleFragment.Updater updater = (ConsoleFragment.Updater) model.nameValue;
            if (updater.fragment.filterView != null) {
                MainActivity2.instance.runOnUiThread(new ConsoleFilterTask(updater));
            }
        }
    }
}

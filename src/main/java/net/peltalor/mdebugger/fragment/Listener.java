/*
 * Passes the model's refresh callback to the console: onRefresh posts refreshConsole for the given
 * fragment through runOnUiThread, so it may be called from a background thread.
 */
package net.peltalor.mdebugger.fragment;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;

public class Listener implements ConsoleModel.OnRefreshListener {
	public Listener(ConsoleFragment consoleFragment) {
		this.consoleFragment = consoleFragment;
	}

	@Override
	public void onRefresh() {
		MainActivity2.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				consoleFragment.refreshConsole();
			}
		});
	}

	public final ConsoleFragment consoleFragment;
}

/*
 * Handles a click on one history row: it keeps the holder and the string shown at bind time, and
 * on click passes that string to the adapter's listener, reached through the holder.
 */
package app.clear;

import android.view.View;

public class HistoryClickListener implements View.OnClickListener {
    public final String name;
    public final HistoryAdapter.HistoryHolder holder;

    public HistoryClickListener(HistoryAdapter.HistoryHolder holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a later set or clear applies; null drops the
        // click.
        HistoryAdapter.HistoryListener historyListener = this.holder.adapter.listener;
        if (historyListener != null) {
            // The fragment puts the chosen entry into its input.
            historyListener.onHistoryClick(this.name);
        }
    }
}

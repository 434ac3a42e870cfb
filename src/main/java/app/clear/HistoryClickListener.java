package app.clear;

import android.view.View;
import android.widget.EditText;

import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * Click handler for a history row. It replaces the whole console input with the chosen entry.
 */
public class HistoryClickListener implements View.OnClickListener {
    public final String name;
    public final HistoryAdapter.HistoryHolder holder;

    public HistoryClickListener(HistoryAdapter.HistoryHolder holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        HistoryAdapter.HistoryListener historyListener = this.holder.adapter.listener;
        if (historyListener != null) {
            // The adapter's listener must be a ConsoleFragment.HistorySelectListener.
            ConsoleFragment fragment = ((ConsoleFragment.HistorySelectListener)historyListener).this$0;
            // Set before setText so the change that setText triggers is marked for the fragment.
            fragment.ignoreTextChange = true;
            fragment.inputEdit.setText(this.name);
            EditText inputEdit = fragment.inputEdit;
            inputEdit.setSelection(inputEdit.length());
            fragment.historyView.setVisibility(View.INVISIBLE);
        }
    }
}

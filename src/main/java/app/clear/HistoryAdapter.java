/*
 * Lists earlier console entries from items, a LinkedList of strings, one text row each with
 * alternating backgrounds. Each bind attaches a new HistoryClickListener carrying that row's
 * string, which on click reaches listener through the holder's adapter field.
 */
package app.clear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.peltalor.mdebugger.R;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Strings in display order; position n shows element n.
     */
    public LinkedList<String> items;

    /**
     * Null until set; row clicks are then dropped.
     */
    public HistoryListener listener = null;

    public interface HistoryListener {
        void onHistoryClick(String item);
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public TextView contents;
        // Owning adapter, read by HistoryClickListener
        final HistoryAdapter adapter = HistoryAdapter.this;

        public HistoryHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.history_item_layout);
            contents = view.findViewById(R.id.history_contents);
        }

        public void bind(String str) {
            contents.setText(str);
        }
    }

    public HistoryAdapter(Context context) {
        // items starts empty, so getItemCount is 0 until the caller adds entries.
        items = new LinkedList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_console_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryHolder historyHolder = (HistoryHolder)holder;
        String it = items.get(position);
        historyHolder.bind(it);
        // A new listener on each bind makes a recycled row report the string it shows now.
        historyHolder.layout.setOnClickListener(new HistoryClickListener(historyHolder, it));
        // Even positions get assistantListBackground and odd ones white, the same scheme as the
        // suggestion list.
        boolean flag = position%2 == 0;
        if (flag) {
            historyHolder.layout.setBackgroundResource(R.color.assistantListBackground);
        } else {
            historyHolder.layout.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

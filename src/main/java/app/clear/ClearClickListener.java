/*
 * Carries out one clear action per tapped row, chosen by the position the listener was created
 * with, and runs it against the ClearFragment obtained from the adapter's listener. Some actions
 * empty shared ConsoleModel state before calling back into that fragment, then look up a related
 * fragment by tag and touch it only when it is attached.
 */
package app.clear;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.ui.clear.ClearFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.fragment.HeadersFragment;

/**
 * Dispatches a tap by list position, so the item order in ClearFragment must match these branches:
 * all, console, cookies, headers, history, cache.
 */
public class ClearClickListener implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        // Nothing happens until the adapter's listener is set, so taps that arrive before that are
        // dropped.
        ClearAdapter adapter = this.adapter;
        ClearAdapter.ClearItemListener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        // The row's title is passed on to the fragment calls below.
        String title = adapter.items.get(position).title;
        ClearFragment fragment = listener.getFragment();
        if (position == 0) {
            fragment.clearCacheAndHistory(title);
        } else if (position == 1) {
            // Both shared console collections are emptied in place before the fragment is called,
            // so the console refresh that follows runs after the lists are already empty.
            ArrayList<LinkedHashMap<String, String>> entries = ConsoleModel.ModelHolder.INSTANCE.logs;
            entries.removeAll(entries);
            LinkedList<String> messages = ConsoleModel.ModelHolder.INSTANCE.pendingLines;
            messages.removeAll(messages);
            fragment.clearWithToast(title, true);
            // Refresh only when the console fragment is found and attached.
            ConsoleFragment console = (ConsoleFragment) fragment.fragmentManager.findFragmentByTag("console_fragment");
            if (console != null && console.isAdded()) {
                console.refreshConsole();
            }
        } else if (position == 2) {
            fragment.clearCookies(title);
        } else if (position == 3) {
            // Model history is cleared before the headers fragment is shown and added again by its
            // tag.
            ConsoleModel.ModelHolder.INSTANCE.clearHistory();
            fragment.clearWithToast(title, true);
            Fragment headers = (HeadersFragment) fragment.fragmentManager.findFragmentByTag("headers_fragment");
            // The headers fragment is re-added only when it is present and attached.
            if (headers != null && headers.isAdded()) {
                FlowFragment.showFragmentByTag(MainActivity2.instance, "headers_fragment", 1);
                FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "headers_fragment", null, false, 4);
            }
        } else if (position == 4) {
            // Rows 4 and 5 act on the fragment's WebView; clearCache(true) also drops disk-cached
            // files, and any position above 5 falls through with no action.
            fragment.webView.clearHistory();
            fragment.clearWithToast(title, true);
        } else if (position == 5) {
            fragment.webView.clearCache(true);
            fragment.clearWithToast(title, true);
        }
    }

    public ClearClickListener(ClearAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Set once at construction; together with position it picks the row and reaches the adapter's
     * listener.
     */
    public final ClearAdapter adapter;

    public final int position;
}

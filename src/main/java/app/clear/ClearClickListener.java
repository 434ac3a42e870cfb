package app.clear;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;
import app.history.HistoryModel;
import app.nav.FragmentSwitcher;
import app.ui.clear.ClearFragment;
import app.ui.clear.ClearFragment.ClickHandler;
import app.ui.console.ConsoleFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import net.peltalor.mdebugger.fragment.HeadersFragment;

/**
 * Dispatches a tap by list position, so the item order in ClearAdapter must match these branches:
 * cookies, console, storage, headers, history, cache.
 */
public class ClearClickListener implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        ClearAdapter adapter = this.adapter;
        ClearAdapter.ClearItemListener listener = adapter.listener;
        // With no listener set, taps are ignored.
        if (listener == null) {
            return;
        }
        // position was fixed at bind time; if items shrink without a rebind, this get throws
        // IndexOutOfBoundsException.
        String title = adapter.items.get(position).title;
        // Any ClearItemListener other than ClickHandler fails this cast.
        ClickHandler handler = (ClickHandler) listener;
        if (position == 0) {
            handler.this$0.clearCookies(title);
        } else if (position == 1) {
            ClearFragment fragment = handler.this$0;
            ArrayList<LinkedHashMap<String, String>> entries = ConsoleModel.Store.INSTANCE.entries;
            // removeAll with the list itself empties it.
            entries.removeAll(entries);
            LinkedList<String> messages = ConsoleModel.Store.INSTANCE.messages;
            messages.removeAll(messages);
            fragment.showMessage(title, true);
            // Refresh only when the console fragment is found and x() returns true.
            ConsoleFragment console = (ConsoleFragment) fragment.fragmentManager.a("console_fragment");
            if (console != null && console.x()) {
                console.refresh();
            }
        } else if (position == 2) {
            handler.this$0.clearStorage(title);
        } else if (position == 3) {
            ClearFragment fragment = handler.this$0;
            ConsoleModel.Store.INSTANCE.clearHeaders();
            fragment.showMessage(title, true);
            Fragment headers = (HeadersFragment) fragment.fragmentManager.a("headers_fragment");
            // The headers fragment is re-added only when it is present and x() returns true.
            if (headers != null && headers.x()) {
                FragmentSwitcher.removeFragment(MainActivity2.instance, "headers_fragment", 1);
                FragmentSwitcher.addFragment(MainActivity2.instance, "headers_fragment", 4);
            }
        } else if (position == 4) {
            ClearFragment fragment = handler.this$0;
            fragment.webView.clearHistory();
            fragment.showMessage(title, true);
            HistoryModel.Store.INSTANCE.setHasHistory(false);
        } else if (position == 5) {
            ClearFragment fragment = handler.this$0;
            fragment.webView.clearCache(true);
            fragment.showMessage(title, true);
        }
    }

    public ClearClickListener(ClearAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final ClearAdapter adapter;

    public final int position;
}

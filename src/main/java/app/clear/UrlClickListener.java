/*
 * On a tap on a URL row, finds the row's map in the fragment's urlList to get its request index.
 * It builds header sections for that request from the shared model, hands them to the fragment's
 * data adapter and highlights the tapped row. Sections come in order: General, then Response
 * Headers only when a non-empty response exists, then Request Headers. Nothing happens while the
 * URL adapter has no listener.
 */
package app.clear;

import android.view.View;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;
import d.b.a.b.d.n.s;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.peltalor.mdebugger.fragment.HeadersFragment;

public class UrlClickListener implements View.OnClickListener {
    public final UrlAdapter adapter;
    public final int position;

    public UrlClickListener(UrlAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            UrlAdapter.UrlListener urlListener = adapter.listener;
            HeadersFragment fragment = urlListener.getFragment();
            // The row's request index in the history: after a search the rows are some of
            // urlList's maps.
            int idx = 0;
            // Compares by identity, not equals, so the row must hold the very map object stored in
            // urlList. E.g. if it is urlList's third entry, idx stops at 2; with no match, get
            // throws once idx passes the end.
            while (fragment.urlList.get(idx) != adapter.items.get(position)) {
                idx++;
            }
            {

                s.a(MainActivity2.instance);
                fragment.sectionList = new ArrayList<>();
                LinkedHashMap<String, Object> general = new LinkedHashMap<>();
                general.put("url", ConsoleModel.ModelHolder.INSTANCE.getRequest(idx).get("url"));
                general.put("method", ConsoleModel.ModelHolder.INSTANCE.getRequest(idx).get("method"));
                // Status is "" when the response is null or empty, otherwise the response's
                // "status" entry.
                general.put("status", ConsoleModel.ModelHolder.INSTANCE.getResponse(idx) == null || ConsoleModel.ModelHolder.INSTANCE.getResponse(idx).isEmpty() ? "" : ConsoleModel.ModelHolder.INSTANCE.getResponse(idx).get("status"));

                HashMap<String, Object> sectionHeader = new HashMap<>();
                sectionHeader.put("title", "General");
                sectionHeader.put("data", general);
                fragment.sectionList.add(sectionHeader);

                // Response Headers
                if (ConsoleModel.ModelHolder.INSTANCE.getResponse(idx) != null && !ConsoleModel.ModelHolder.INSTANCE.getResponse(idx).isEmpty()) {
                    HashMap<String, Object> response = new HashMap<>();
                    response.put("title", "Response Headers");
                    response.put("data", ConsoleModel.ModelHolder.INSTANCE.getResponse(idx));
                    fragment.sectionList.add(response);
                }

                // Request Headers
                HashMap<String, Object> request = new HashMap<>();
                request.put("title", "Request Headers");
                // The whole request map from the model becomes this section's data.
                request.put("data", ConsoleModel.ModelHolder.INSTANCE.getRequest(idx));
                fragment.sectionList.add(request);

                // Replaces the items with the new list and notifies fully, since every section may
                // differ from before.
                fragment.dataAdapter.items = fragment.sectionList;
                fragment.dataAdapter.notifyDataSetChanged();
                // The clicked row becomes the highlighted URL row.
                fragment.urlAdapter.selectedPosition = position;
                fragment.urlAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the General section is in view for the new request.
                fragment.dataRecyclerView.scrollToPosition(0);
            }
        }
    }
}

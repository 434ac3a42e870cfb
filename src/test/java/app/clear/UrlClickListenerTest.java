/*
 * Tests the headers page's request list. A click through UrlClickListener looks up that request in
 * the ConsoleModel singleton's history and fills the fragment's data adapter with titled sections.
 * The setup wires a bare HeadersFragment by hand (URL list, adapters, RecyclerView), with
 * MainActivity2.instance set to a plain activity. It records two requests, one with a response and
 * one without.
 */
package app.clear;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.fragment.HeadersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.console.data.ConsoleModel;
import app.main.MainActivity2;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UrlClickListenerTest {
    static final String A = "https://site.example/a.css", B = "https://site.example/b.js";
    final HeadersFragment page = new HeadersFragment();

    /** Two requests as the debug page records them: A with its response, B whose replay failed (no response). */
    @Before
    public void captured() {
        MainActivity2.instance = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        // clearAll empties the singleton's history, so the indexes 0 and 1 used below are A and B.
        model.clearAll();
        for (String url : new String[]{A, B}) {
            Map<String, String> request = new HashMap<>();
            request.put("Accept", "*/*");
            request.put("url", url);
            request.put("method", "GET");
            Map<String, Object> entry = new HashMap<>();
            entry.put("request", request);
            if (url.equals(A)) {
                Map<String, String> response = new HashMap<>();
                response.put("Content-Type", "text/css");
                response.put("status", "200");
                entry.put("response", response);
            }
            // History entries and URL rows are added in the same order, so row position i matches
            // history index i.
            model.history.add(entry);
            Map<String, String> row = new HashMap<>();
            row.put("url", url);
            page.urlList.add(row);
        }
        page.urlAdapter = new UrlAdapter(null, page.urlList);
        // The listener hands the adapter this fragment, whose data adapter the click fills.
        page.urlAdapter.listener = () -> page;
        page.dataAdapter = new HeadersDataAdapter(new ArrayList<>());
        page.dataRecyclerView = new RecyclerView(MainActivity2.instance);
    }

    /**
     * Prints each section's title followed by its data copied into a LinkedHashMap, whose toString
     * gives the {key=value, ...} form the assertions build.
     */
    String sections() {
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> section : page.dataAdapter.items) {
            b.append(section.get("title")).append(new LinkedHashMap<>((Map<?, ?>) section.get("data"))).append('\n');
        }
        return b.toString();
    }

    @Test
    public void sectionsAreGeneralResponseAndRequestHeadersOfTheTappedRequest() {
        new UrlClickListener(page.urlAdapter, 0).onClick(null);
        // General holds url, method and the response status. Response and request headers follow
        // as their own sections, compared with the model's getResponse and getRequest maps.
        assertEquals("General{url=" + A + ", method=GET, status=200}\n"
                + "Response Headers" + new LinkedHashMap<>(ConsoleModel.ModelHolder.INSTANCE.getResponse(0)) + "\n"
                + "Request Headers" + new LinkedHashMap<>(ConsoleModel.ModelHolder.INSTANCE.getRequest(0)) + "\n", sections());

        // no response: no Response Headers section, an empty status
        new UrlClickListener(page.urlAdapter, 1).onClick(null);
        // With no response the status is empty and the Response Headers section is left out.
        assertEquals("General{url=" + B + ", method=GET, status=}\n"
                + "Request Headers" + new LinkedHashMap<>(ConsoleModel.ModelHolder.INSTANCE.getRequest(1)) + "\n", sections());
        // selectedPosition follows the last tapped row.
        assertEquals(1, page.urlAdapter.selectedPosition);
    }
}

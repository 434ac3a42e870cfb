/*
 * Robolectric tests of the request-headers viewer on the pad and phone layouts. A request reaches
 * the app through capture, which hands a fake sub-resource request to the WebView client the app
 * installed, just as the engine would. The helpers sections and urls flatten the page's two
 * adapters into strings so that whole lists can be compared at once. Each test clears the console
 * model first, so requests captured by earlier tests cannot change the counts. capture needs the
 * debug page to be open already, because that page owns the static WebView it reads.
 */
package net.peltalor.mdebugger.fragment;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.console.data.ConsoleModel;
import app.debug.fragment.SearchHeadersFragment;
import app.floating.FloatingMenuManager;
import app.floating.WebMenuFragment;

import static net.peltalor.mdebugger.fragment.ConsoleFragmentTest.clip;
import static net.peltalor.mdebugger.fragment.ConsoleFragmentTest.row;
import static net.peltalor.mdebugger.fragment.ConsoleFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadersFragmentTest {
    /**
     * The port is part of every URL, so each assertion compares the full address that the page
     * stores and shows.
     */
    static final String SITE = "https://api.webtool.example:9443";

    /** A sub-resource request of the page, as the engine hands it to shouldInterceptRequest. */
    static WebResourceRequest request(String url) {
        // Exactly one request header is given, so the Request Headers section is expected to list
        // Accept and nothing else.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/html");
        // A GET request that is neither the main frame nor a redirect and has no gesture, which is
        // what a stylesheet or script fetch looks like.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    static void capture(String url) {
        // The WebView is static on WebMenuFragment and is set when the debug page opens, so
        // calling this earlier would have no view to use.
        WebView web = WebMenuFragment.webView;
        // The app's own shouldInterceptRequest records the request. The same path serves pages
        // that are already open, which is how the pad test sees a second request arrive.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(url));
    }

    /** Titles and header names of the shown sections. */
    static String sections(HeadersFragment page) {
        // Each section is a map with a "title" and a "data" map. Each one becomes a line such as
        // "General: url method status", ending in a newline.
        StringBuilder b = new StringBuilder();
        for (Map<String, Object> section : page.dataAdapter.items) {
            b.append(section.get("title")).append(":");
            for (Object name : ((Map<?, ?>) section.get("data")).keySet()) {
                b.append(' ').append(name);
            }
            b.append('\n');
        }
        return b.toString();
    }

    /**
     * Joins the "url" of each listed row with spaces and trims the last space, so two rows read "A
     * B".
     */
    static String urls(HeadersFragment page) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> url : page.urlAdapter.items) {
            b.append(url.get("url")).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padListsCapturedRequestsShowsTheTappedOneSearchesAndCopies() throws Exception {
        // Without this, requests captured in earlier tests would stay in the model and the count
        // of 2 below could not be reached.
        ConsoleModel.ModelHolder.INSTANCE.clearAll();
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        TestApp.openDebugPage((FragmentActivity) act, SITE + "/page");
        capture(SITE + "/a.css");
        tap(TestApp.fragment(act, "pad_menu").getView().findViewById(R.id.btn_header));
        // Polls until the fragment is added, giving up at the given limit; the tap commits the
        // fragment asynchronously.
        TestApp.idleUntil(() -> TestApp.fragment(act, "pad_header_fragment") != null, 5000);
        // The pad shows SearchHeadersFragment, which the helpers accept as a HeadersFragment.
        SearchHeadersFragment page = (SearchHeadersFragment) TestApp.fragment(act, "pad_header_fragment");
        capture(SITE + "/b.js"); // the open page refreshes as requests come
        // The open list grows from 1 to 2 only once the second capture has been processed, so the
        // test waits for that.
        TestApp.idleUntil(() -> page.urlAdapter.getItemCount() == 2, 3000);
        assertEquals(SITE + "/a.css " + SITE + "/b.js", urls(page));

        // Item 0 is the General section, and its "data" map holds the url of the request being
        // shown.
        String shown = sections(page); // the first request's, until another is tapped
        assertEquals(SITE + "/a.css", ((Map<?, ?>) page.dataAdapter.items.get(0).get("data")).get("url"));
        // Sections come in a fixed order: General with its three names first, then Response
        // Headers.
        assertEquals(true, shown.startsWith("General: url method status\nResponse Headers:"));
        assertEquals(true, shown.contains("Request Headers: Accept"));

        // The filter applies on each text change: "b.j" matches only the second URL, so just one
        // row is left.
        page.searchInput.setText("b.j");
        assertEquals(SITE + "/b.js", urls(page));
        // The input drops the line break and keeps the query, so the filtered list is unchanged.
        page.searchInput.setText("b.j\n"); // a pasted line break goes, the text stays
        assertEquals("b.j", page.searchInput.getText().toString());
        // Row 0 of the filtered list is the b.js request, so tapping it replaces the details on
        // show.
        tap(row(page.urlRecyclerView, 0));
        // The condition is never true, so this just runs the main looper for the full limit and
        // lets the tap's work finish.
        TestApp.idleUntil(() -> false, 300);
        assertEquals(SITE + "/b.js", ((Map<?, ?>) page.dataAdapter.items.get(0).get("data")).get("url"));
        // The first child of the General layout is its url row. A long press copies it as
        // "name:value".
        ViewGroup general = ((ViewGroup) row(page.dataRecyclerView, 0)).findViewById(R.id.header_data_item_layout);
        general.getChildAt(0).findViewById(R.id.url_data_item).performLongClick();
        assertEquals("url:" + SITE + "/b.js", clip());
    }

    @Test
    public void phoneOpensOnlyWithARequest() throws Exception {
        ConsoleModel.ModelHolder.INSTANCE.clearAll();
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        TestApp.openDebugPage((FragmentActivity) act, SITE + "/page");
        // On the phone, horizontal floating-menu item 0 is the headers button.
        tap(((ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(0)).getChildAt(0));
        // With nothing captured, the button shows a toast and adds no fragment.
        assertEquals(act.getString(R.string.header_not_data), ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.fragment(act, "headers_fragment"));

        capture(SITE + "/a.css");
        tap(((ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(0)).getChildAt(0));
        TestApp.idleUntil(() -> TestApp.fragment(act, "headers_fragment") != null, 5000);
        HeadersFragment page = (HeadersFragment) TestApp.fragment(act, "headers_fragment");
        // Only the single captured request is listed, since the model was cleared at the start.
        assertEquals(SITE + "/a.css", urls(page));
        assertEquals(true, sections(page).startsWith("General: url method status\nResponse Headers:"));
    }
}

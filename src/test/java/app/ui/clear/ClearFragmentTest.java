/*
 * Checks the clear dialog of the debug page: each of its six rows must clear only the data it
 * names. seed fills the shared ConsoleModel and the CookieManager with one log, one request and
 * one cookie. Tapping a row runs its clear, and left then reports which of these remain and
 * whether the WebView's history and cache were cleared. EXPECTED holds the array left must return
 * for each row, so both tests compare whole arrays. For example, the cookies row (2) leaves logs
 * and requests, removes the params and the cookie, and leaves the WebView untouched.
 */
package app.ui.clear;

import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.phone.fragment.PhoneDebugFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.clear.ClearAdapter;
import app.console.data.ConsoleModel;
import app.floating.FabMenu;
import app.floating.FloatingMenuManager;
import app.floating.WebMenuFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearFragmentTest {
    public static final String URL = "https://site.example/";

    @Before
    public void freshMenu() {
        // FabMenu.instance is static and outlives a test, so it is set back to null before each
        // one.
        FabMenu.instance = null;
    }

    /** A console log, a recorded request and a cookie of the page, as the debug page records them. */
    public static void seed() {
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        // The model is shared by the whole process, so clearAll first drops what earlier tests
        // left in it.
        model.clearAll();
        LinkedHashMap<String, String> log = new LinkedHashMap<>();
        log.put("level", "LOG");
        log.put("msg", "hello");
        log.put("type", "3");
        model.logs.add(log);
        Map<String, String> request = new LinkedHashMap<>();
        request.put("url", URL);
        request.put("method", "GET");
        Map<String, Object> entry = new HashMap<>();
        entry.put("request", request);
        model.history.add(entry);
        model.url = URL;
        CookieManager.getInstance().setCookie(URL, "a=1");
        // The cookie string "a=1" is parsed into the model's params, so cookie data exists both in
        // the model and in the CookieManager.
        model.parseParams(CookieManager.getInstance().getCookie(URL));
    }

    /** What is left: logs, requests, cookies (model and CookieManager); then the WebView's history and cache cleared. */
    public static boolean[] left(WebView webView) {
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        // The six flags follow EXPECTED's columns: logs, requests, params, cookie, then whether
        // clearHistory and clearCache were called.
        return new boolean[]{!model.logs.isEmpty(), !model.history.isEmpty(), !model.params.isEmpty(),
                CookieManager.getInstance().getCookie(URL) != null,
                shadowOf(webView).wasClearHistoryCalled(), shadowOf(webView).wasClearCacheCalled()};
    }

    /** Rows all, console, cookies, headers, history, cache: what each leaves. */
    public static final boolean[][] EXPECTED = {
            {false, false, false, false, true, true},
            {false, true, true, true, false, false},
            {true, true, false, false, false, false},
            {true, false, true, true, false, false},
            {true, true, true, true, true, false},
            {true, true, true, true, false, true}};

    private static void tapRow(ClearFragment dialog, int row) {
        RecyclerView recycler = dialog.recycler;
        ((ClearAdapter.ClearViewHolder) recycler.findViewHolderForAdapterPosition(row)).layout.performClick();
        // A row tap posts work such as the dismissal; idling lets it finish before the state is
        // checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void debugPageMenuClearsTheConsole() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        PhoneDebugFragment page = (PhoneDebugFragment) TestApp.openDebugPage(activity, "https://site.example/");
        seed();
        FloatingMenuManager manager = FloatingMenuManager.SingletonHolder.INSTANCE;
        // Opening the main floating button expands the menu; its third vertical item opens the
        // clear dialog under the tag clear_dialog.
        manager.mainMenu.findViewById(R.id.floating_btn).performClick();
        manager.menuFab.verticalMenuItems.get(2).findViewById(R.id.floating_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is added to the debug page's parent fragment manager, not to the page's own
        // manager.
        ClearFragment dialog = (ClearFragment) page.getParentFragmentManager().findFragmentByTag("clear_dialog");

        // Row 1 is the console row, which must clear the logs only.
        tapRow(dialog, 1);
        assertArrayEquals(EXPECTED[1], left(WebMenuFragment.webView));
        // The toast names the cleared part, here "Console".
        assertEquals(activity.getString(R.string.clear_toast, "Console"), ShadowToast.getTextOfLatestToast());
        // A row tap also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void eachRowClearsJustWhatItNames() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        PhoneDebugFragment page = (PhoneDebugFragment) TestApp.openDebugPage(activity, "https://site.example/");
        for (int row = 0; row < 6; row++) {
            seed();
            // A new WebView for each row keeps the shadow's clearHistory and clearCache flags from
            // carrying over from the previous row.
            WebView webView = new WebView(activity);
            ClearFragment dialog = new ClearFragment(webView);
            dialog.show(page.getParentFragmentManager(), "clear_dialog");
            // Idling lets the dialog build its view and lay out its recycler rows, which tapRow
            // needs.
            ShadowLooper.idleMainLooper();
            tapRow(dialog, row);
            // The row number in the message tells which of the six rows broke.
            assertArrayEquals("row " + row, EXPECTED[row], left(webView));
            assertFalse(dialog.isAdded());
        }
    }
}

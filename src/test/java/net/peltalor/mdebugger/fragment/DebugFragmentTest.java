/*
 * Tests the phone debug page by calling its WebViewClient and WebChromeClient callbacks directly
 * through Robolectric's WebView shadow, as the browser engine would. open fills act, page and web,
 * and every test calls it first, because client, chrome and popup read those fields. The tests
 * cover loading and refresh, recording requests to the site, console logging, JavaScript dialogs
 * shown as CommonPopup, window.open, links to other apps, and the order in which back acts. State
 * is read straight from the ConsoleModel and FloatingMenuManager singletons and from the
 * WebMenuFragment and PopupWebFragment static WebViews.
 */
package net.peltalor.mdebugger.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;


import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.popup.CommonPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.console.data.ConsoleModel;
import app.floating.FabMenu;
import app.floating.FloatingMenuManager;
import app.floating.WebMenuFragment;
import pad.fragment.tools.PopupWebFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug page (phone), driven through the callbacks the browser engine calls. */
@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest {
    /**
     * Requests to this URL count as the site's own, while other hosts do not.
     */
    static final String PAGE = "https://api.webtool.example:9443/page";

    MainActivity act;
    DebugFragment page;
    WebView web;

    void open(boolean registered) throws Exception {
        // Only the request-recording test passes true as the registered flag; the others pass
        // false.
        page = TestApp.openSite(PAGE, registered);
        act = (MainActivity) page.requireActivity();
        web = WebMenuFragment.webView;
    }

    WebViewClient client() {
        // The shadow returns the client the page installed, so calling it runs the page's own
        // handling.
        return shadowOf(web).getWebViewClient();
    }

    WebChromeClient chrome() {
        return shadowOf(web).getWebChromeClient();
    }

    CommonPopup popup() throws InterruptedException {
        // Finds the popup by class rather than by tag and waits up to 5000 ms for it.
        TestApp.idleUntil(() -> TestApp.find(act.getSupportFragmentManager(), CommonPopup.class) != null, 5000);
        return TestApp.find(act.getSupportFragmentManager(), CommonPopup.class);
    }

    static WebResourceRequest request(String url) {
        // A fixed GET request for the main frame, with no redirect and no gesture. Its User-Agent
        // "test-agent" is what the recording test expects to see copied. The HashMap copy makes
        // the headers mutable, since the map from Map.of is immutable.
        return new WebResourceRequest() {
            final Map<String, String> headers = new HashMap<>(Map.of("Accept", "text/html", "User-Agent", "test-agent"));
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    @Test
    public void pageShowsLoadsAndRefreshes() throws Exception {
        open(false);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(PAGE, page.titleText.getText().toString());
        // plain-HTTP scripts stay out of a secure page
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        client().onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, page.loadingImage.getVisibility());
        // onPageStarted shows the loading image and loads a javascript: URL built from
        // ConsoleModel's tag, so that URL replaces PAGE as the last one loaded.
        assertEquals("javascript:" + ConsoleModel.ModelHolder.INSTANCE.tag, shadowOf(web).getLastLoadedUrl());
        client().onPageFinished(web, PAGE);
        assertEquals(View.GONE, page.loadingImage.getVisibility());
        CookieManager.getInstance().setCookie(PAGE, "sid=42");
        // idleMainLooper moves the clock 10 s forward and runs the tasks due in that time; only
        // after that do the console model's params contain the cookie set after onPageFinished.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(ConsoleModel.ModelHolder.INSTANCE.params.toString().contains("sid"));

        page.getView().findViewById(R.id.title_bar_refresh).performClick();
        // Refresh calls reload exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A long press on the title bar copies the page URL.
        page.getView().findViewById(R.id.title_bar_layout).performLongClick();
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void requestsOfTheSiteAreCapturedWithTheirHeaders() throws Exception {
        open(true);
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        // The history is cleared so the counts below start at zero.
        model.history.clear();

        // A request to another host returns null, leaving the load to the engine, and records
        // nothing.
        assertNull(client().shouldInterceptRequest(web, request("https://cdn.other.example/lib.js")));
        assertEquals(0, model.history.size());

        // A request to PAGE adds one history entry holding the URL and the copied headers, with a
        // response recorded as status "200" and a text/html content type.
        client().shouldInterceptRequest(web, request(PAGE));
        assertEquals(1, model.history.size());
        assertEquals(PAGE, model.getRequest(0).get("url"));
        assertEquals("test-agent", model.getRequest(0).get("User-Agent"));
        assertEquals("200", model.getResponse(0).get("status"));
        assertTrue(model.getResponse(0).get("Content-type").startsWith("text/html"));
    }

    @Test
    public void consoleMessagesGoToTheLog() throws Exception {
        open(false);
        // The log entry keeps the message text and the level's enum name.
        chrome().onConsoleMessage(new ConsoleMessage("hello page", "app.js", 3, ConsoleMessage.MessageLevel.WARNING));
        Map<String, String> last = ConsoleModel.ModelHolder.INSTANCE.logs.get(ConsoleModel.ModelHolder.INSTANCE.logs.size() - 1);
        assertEquals("hello page", last.get("msg"));
        assertEquals("WARNING", last.get("level"));
    }

    @Test
    public void alertConfirmAndPromptAnswerThePage() throws Exception {
        open(false);
        // getResult turns true once the popup confirms the result. The receiver does nothing.
        JsResult alert = new JsResult(r -> { });
        chrome().onJsAlert(web, PAGE, "Saved", alert);
        CommonPopup popup = popup();
        assertEquals("Saved", ((android.widget.TextView) popup.getView().findViewById(R.id.contents_txt)).getText().toString());
        // Closing an alert counts as confirming it.
        popup.getView().findViewById(R.id.common_close).performClick();
        assertTrue(alert.getResult());
        // The condition is never true, so this just runs the looper for 300 ms and lets the closed
        // popup go. popup() searches by class and would otherwise return the old one.
        TestApp.idleUntil(() -> false, 300);

        JsResult confirm = new JsResult(r -> { });
        chrome().onJsConfirm(web, PAGE, "Delete?", confirm);
        // The confirm popup's positive button confirms.
        popup().getView().findViewById(R.id.common_close_positive).performClick();
        assertTrue(confirm.getResult());
        TestApp.idleUntil(() -> false, 300);

        JsPromptResult prompt = new JsPromptResult(r -> { });
        // "guest" is the default text, and the text typed in its place comes back through
        // getStringResult.
        chrome().onJsPrompt(web, PAGE, "Your name?", "guest", prompt);
        popup = popup();
        ((EditText) popup.getView().findViewById(R.id.contents_prompt_input)).setText("Kim");
        popup.getView().findViewById(R.id.common_prompt_close_positive).performClick();
        assertTrue(prompt.getResult());
        assertEquals("Kim", prompt.getStringResult());
    }

    @Test
    public void windowOpenOpensThePopupPageWithItsOwnSiteCheck() throws Exception {
        open(false);
        boolean[] delivered = {false};
        // The page must send back the message it receives, with the transport holding the new
        // WebView, and the Handler's callback records that delivery.
        Handler opener = new Handler(Looper.getMainLooper(), m -> delivered[0] = true);
        WebView.WebViewTransport transport = web.new WebViewTransport();
        chrome().onCreateWindow(web, false, true, Message.obtain(opener, 1, transport));
        TestApp.idleUntil(() -> delivered[0], 5000);

        // The new window is the fragment tagged webview_popup, whose static WebView is the one
        // placed in the transport, and it gets the HLNative JavaScript interface too.
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("webview_popup"));
        assertSame(PopupWebFragment.webView, transport.getWebView());
        assertNotNull(shadowOf(PopupWebFragment.webView).getJavascriptInterface("HLNative"));

        // Starting PAGE in the popup window shows the error_not_url warning from the popup's own
        // client.
        shadowOf(PopupWebFragment.webView).getWebViewClient().onPageStarted(PopupWebFragment.webView, PAGE, null);
        CommonPopup popup = popup();
        assertEquals(act.getString(R.string.error_not_url),
                ((android.widget.TextView) popup.getView().findViewById(R.id.contents_txt)).getText().toString());
        // closing the warning closes the page it warns of
        popup.getView().findViewById(R.id.common_close).performClick();
        assertTrue(TestApp.idleUntil(() -> act.getSupportFragmentManager().findFragmentByTag("webview_popup") == null, 3000));
    }

    @Test
    public void appLinksGoToTheSystem() throws Exception {
        open(false);
        // A market: link is handled by the page, returning true, and is passed to the system as an
        // activity whose data is the URL.
        assertTrue(client().shouldOverrideUrlLoading(web, request("market://details?id=com.example.app")));
        assertEquals("market://details?id=com.example.app", shadowOf(act).getNextStartedActivity().getDataString());
        // A link on the same site returns false, so the WebView loads it itself.
        assertTrue(!client().shouldOverrideUrlLoading(web, request(PAGE + "/next")));
    }

    @Test
    public void backClosesTheMenuThenTheToolPageThenGoesBackThenWarns() throws Exception {
        open(false);
        FloatingMenuManager menus = FloatingMenuManager.SingletonHolder.INSTANCE;
        FabMenu fab = FabMenu.getInstance(act);
        // Child 0 of the main menu opens the floating button menu, and the first back press closes
        // it.
        menus.mainMenu.getChildAt(0).performClick();
        assertTrue(fab.mainFabOpen);
        act.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(fab.mainFabOpen);

        // Horizontal item 2 opens the console page, and the next back press closes that page
        // without asking the WebView to go back.
        page.fabListener.onFabClick(menus.horizontalItems.get(2), null);
        assertTrue(TestApp.idleUntil(() -> act.getSupportFragmentManager().findFragmentByTag("console_fragment") != null, 3000));
        act.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(TestApp.idleUntil(() -> act.getSupportFragmentManager().findFragmentByTag("console_fragment") == null, 3000));
        assertEquals(0, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(true);
        // With history, back calls goBack once.
        act.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // Without history, back shows the exit toast and the activity stays open.
        act.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(act.getString(R.string.back_key_app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}

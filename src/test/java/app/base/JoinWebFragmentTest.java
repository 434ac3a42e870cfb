package app.base;

import android.net.Uri;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.popup.CommonPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site-list page's mdebugger:// links: alert and confirm answer the page's function, emailConfirm loads the confirm page. */
@RunWith(RobolectricTestRunner.class)
public class JoinWebFragmentTest {

    /**
     * The one-element array lets the lambda keep the fragment it last saw; the wait ends only once
     * that fragment is a JoinWebFragment.
     */
    private static JoinWebFragment urlList(MainActivity activity) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        assertTrue(TestApp.idleUntil(() -> (shown[0] = activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getPrimaryNavigationFragment()) instanceof JoinWebFragment, 15000));
        return (JoinWebFragment) shown[0];
    }

    private static CommonPopup open(MainActivity activity, JoinWebFragment list, String link) throws InterruptedException {
        // A true result means the client handled the link itself instead of letting the WebView
        // navigate.
        assertTrue(shadowOf(list.webView2).getWebViewClient().shouldOverrideUrlLoading(list.webView2, link));
        assertTrue(TestApp.idleUntil(() -> list.getParentFragmentManager().findFragmentByTag("common_dialog") != null, 5000));
        return (CommonPopup) list.getParentFragmentManager().findFragmentByTag("common_dialog");
    }

    @Test
    public void alertAndConfirmLinksAnswerThePagesFunction() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        JoinWebFragment list = urlList(activity);

        // defaultBtnTitle, defaultBtnColor and message shape the popup; returnFun names the page
        // function called when the popup is answered.
        CommonPopup alert = open(activity, list, "mdebugger://alert?param=" + Uri.encode(
                "{\"defaultBtnTitle\":\"OK\",\"defaultBtnColor\":\"#020202\",\"message\":\"Saved\",\"returnFun\":\"done\"}"));
        assertEquals("Saved", alert.contentsText.getText().toString());
        alert.closeLayout.performClick();
        // Closing the alert calls done with true.
        assertEquals("javascript:done(true)", shadowOf(list.webView2).getLastLoadedUrl());
        // Waits for the alert to leave, so the confirm opened next is not mistaken for it under
        // the same tag.
        TestApp.idleUntil(() -> list.getParentFragmentManager().findFragmentByTag("common_dialog") == null, 3000);

        CommonPopup confirm = open(activity, list, "mdebugger://confirm?param=" + Uri.encode("{\"cancelBtnTitle\":\"No\","
                + "\"cancelBtnColor\":\"#808080\",\"defaultBtnTitle\":\"Yes\",\"defaultBtnColor\":\"#020202\",\"message\":\"Delete?\",\"returnFun\":\"ask\"}"));
        assertEquals("Delete?", confirm.contentsTwoText.getText().toString());
        // The confirm's message sits in contentsTwoText, not contentsText, and its negative button
        // answers false.
        confirm.negativeButton.performClick();
        assertEquals("javascript:ask(false)", shadowOf(list.webView2).getLastLoadedUrl());
    }

    @Test
    public void alertLinkWithoutColoursKeepsTheLayoutDefaults() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        JoinWebFragment list = urlList(activity);
        CommonPopup alert = open(activity, list, "mdebugger://alert?param=" + Uri.encode(
                "{\"message\":\"No colour given\",\"returnFun\":\"done\"}"));
        assertEquals("No colour given", alert.contentsText.getText().toString());
        // With no button title given the close text is "OK", and the callback still fires on
        // close.
        assertEquals("OK", alert.closeText.getText().toString());
        alert.closeLayout.performClick();
        assertEquals("javascript:done(true)", shadowOf(list.webView2).getLastLoadedUrl());
    }

    @Test
    public void siteListPageThatFailsToLoadShowsItsError() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        JoinWebFragment list = urlList(activity);
        // Calls the HTML response callback's failure path directly with a null call; the
        // exception's message, "timeout", becomes the popup text.
        new HtmlResponseCallback(list, "https://api.webtool.example:9443").onFailure(null, new java.io.IOException("timeout"));
        assertTrue(TestApp.idleUntil(() -> list.getParentFragmentManager().findFragmentByTag(CommonPopup.DIALOG_TAG) != null, 3000));
        assertEquals("timeout", ((CommonPopup) list.getParentFragmentManager().findFragmentByTag(CommonPopup.DIALOG_TAG)).contentsText.getText().toString());
    }

    @Test
    public void emailConfirmLinkLoadsTheConfirmPage() throws Exception {
        TestApp.signIn();
        JoinWebFragment list = urlList(TestApp.launch());
        WebViewClient client = shadowOf(list.webView2).getWebViewClient();
        // The url parameter is only a path; the fragment resolves it against the server's https
        // origin and keeps its query.
        assertTrue(client.shouldOverrideUrlLoading(list.webView2, "mdebugger://emailConfirm?url=/emailConfirm?token=t2"));
        assertEquals("https://api.webtool.example:9443/emailConfirm?token=t2", shadowOf(list.webView2).getLastLoadedUrl());
    }
}

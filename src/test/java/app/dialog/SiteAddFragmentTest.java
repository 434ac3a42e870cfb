/*
 * Covers adding the debug page's site against StubServer. openDialog signs in, opens PAGE, fires
 * onPageStarted so the site check runs and closes its popup, then presses the site-add button,
 * which loads the getTitle script. It then plays the page's answer through the "Android"
 * JavaScript interface, so the dialog fills in its name and url. The tests press the positive
 * button and check registration on the stub server, the toast, that the dialog closes, and the
 * page's siteAdded and siteRegistered flags. They also cover a refused add and, on the pad, an
 * ended session.
 */
package app.dialog;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.fragment.DebugFragment;
import net.peltalor.mdebugger.popup.CommonPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.floating.WebMenuFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding the debug page's site to the account: the dialog, /getEncKey, /site/add and /site/sync on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SiteAddFragmentTest {
    static final String PAGE = "https://api.webtool.example:9443/page";
    /**
     * Must be the host part of PAGE, because StubServer.isRegistered is queried with it.
     */
    static final String HOST = "api.webtool.example";

    /**
     * The session returned by signIn, kept to ask the stub server which sites it registered.
     */
    String session;
    MainActivity act;
    DebugFragment page;
    WebView web;

    /** Opens the page, presses the site-add button and lets the page answer the title request. */
    SiteAddFragment openDialog() throws Exception {
        session = TestApp.signIn();
        act = TestApp.launch();
        page = TestApp.openDebugPage((FragmentActivity) act, PAGE);
        web = WebMenuFragment.webView;
        // onPageStarted is called on the page's client directly, which starts the site check
        // without a real load.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        closePopup(); // the site check's "not registered"
        page.getView().findViewById(R.id.title_bar_site_add).performClick();
        assertEquals("javascript:__webdebug__.getTitle();", shadowOf(web).getLastLoadedUrl());
        // The title request is answered only after the dialog exists; the wait allows up to 5 s.
        TestApp.idleUntil(() -> dialog() != null, 5000);

        // The interface object's class is not referenced here, so getScript is found and invoked
        // by reflection with a title message.
        Object android = shadowOf(web).getJavascriptInterface("Android");
        Method getScript = android.getClass().getMethod("getScript", String.class);
        getScript.invoke(android, "{\"level\":\"title\",\"content\":\"Test Page\"}");
        TestApp.idleUntil(() -> false, 200);
        SiteAddFragment dialog = dialog();
        assertEquals("Test Page", dialog.siteNameInput.getText().toString());
        assertEquals(PAGE, dialog.siteUrlInput.getText().toString());
        return dialog;
    }

    void closePopup() throws InterruptedException {
        // Fails unless a CommonPopup appears within 8 s. It then closes the popup and waits until
        // it is gone, so a later lookup does not find the old one.
        assertTrue(TestApp.idleUntil(() -> TestApp.find(act.getSupportFragmentManager(), CommonPopup.class) != null, 8000));
        TestApp.find(act.getSupportFragmentManager(), CommonPopup.class).getView().findViewById(R.id.common_close).performClick();
        TestApp.idleUntil(() -> TestApp.find(act.getSupportFragmentManager(), CommonPopup.class) == null, 3000);
    }

    SiteAddFragment dialog() {
        return TestApp.find(act.getSupportFragmentManager(), SiteAddFragment.class);
    }

    @Test
    public void addRegistersTheSiteAndTurnsTheToolsOn() throws Exception {
        openDialog().positiveButton.performClick();
        // Success is read from the page's siteAdded flag, and the stub server must hold the host
        // under this session.
        assertTrue(TestApp.idleUntil(() -> page.siteAdded, 10000));
        assertTrue(StubServer.isRegistered(session, HOST));
        assertEquals(act.getString(R.string.site_add_success), ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        // A new page start must now find the site registered.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        assertTrue(TestApp.idleUntil(() -> page.siteRegistered, 8000));
    }

    @Test
    public void refusedAddShowsTheFailMessage() throws Exception {
        // The static result "3003" makes the stub refuse the add. It is reset in finally so other
        // tests see the default behaviour.
        StubServer.addSiteResult = "3003";
        try {
            openDialog().positiveButton.performClick();
            assertTrue(TestApp.idleUntil(() -> dialog() == null, 10000));
            assertEquals(act.getString(R.string.site_add_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(StubServer.isRegistered(session, HOST));
            assertFalse(page.siteAdded);
        } finally {
            StubServer.addSiteResult = null;
        }
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void endedSessionClosesThePadPage() throws Exception {
        openDialog();
        // SESSION_ID in _PREFS is overwritten with "ended", and commit writes it at once, before
        // the add request is sent.
        act.getSharedPreferences("_PREFS", 0).edit().putString("SESSION_ID", "ended").commit();
        dialog().positiveButton.performClick();
        closePopup();
        // After the popup is closed, the pad's main web fragment must be gone while the webview
        // list fragment stays.
        assertTrue(TestApp.idleUntil(() -> act.getSupportFragmentManager().findFragmentByTag("pad_main_web_fragment") == null, 5000));
        assertNull(dialog());
        assertNotNull(act.getSupportFragmentManager().findFragmentByTag("pad_webview_fragment"));
    }
}

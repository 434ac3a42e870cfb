/*
 * Drives the debug page's site check through a Robolectric WebView. Each test opens a page on the
 * stub server, fires onPageStarted by hand and then polls with TestApp.idleUntil for the answer's
 * effect. That effect is the siteRegistered flag, a CommonPopup with a given message, the floating
 * menu items or the pad menu's click listener. Popups are looked up in the activity's support
 * fragment manager and closed by clicking their close view, which is also what sets off follow-up
 * steps such as going back or leaving the page.
 */
package app.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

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

import app.debug.fragment.DebugPageFragment;
import app.debug.fragment.MenuFragment;
import app.floating.FloatingMenuManager;
import app.floating.WebMenuFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site check on each page start of the debug page (/site/check on the stub server) and what its answer turns on. */
@RunWith(RobolectricTestRunner.class)
public class DebugStateCallbackTest {
    /**
     * The black-list test adds this same host to the stub server, so the page URL and that entry
     * must change together.
     */
    static final String PAGE = "https://api.webtool.example:9443/page";

    MainActivity act;
    DebugFragment page;
    WebView web;

    /**
     * Opens the page with the stub server told whether the site is registered, then fires one page
     * start. web is the static WebView held by WebMenuFragment.
     */
    void openAndStart(boolean registered) throws Exception {
        page = TestApp.openSite(PAGE, registered);
        act = (MainActivity) page.requireActivity();
        web = WebMenuFragment.webView;
        startPage();
    }

    void startPage() {
        // Calls the client's onPageStarted directly, as the WebView would on a navigation, so each
        // call runs the site check once more.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
    }

    /**
     * Returns null when no popup appears within the wait, which is how the tests assert that none
     * was shown.
     */
    String popupText() throws InterruptedException {
        TestApp.idleUntil(() -> TestApp.find(act.getSupportFragmentManager(), CommonPopup.class) != null, 8000);
        CommonPopup popup = TestApp.find(act.getSupportFragmentManager(), CommonPopup.class);
        return popup == null ? null : ((TextView) popup.getView().findViewById(R.id.contents_txt)).getText().toString();
    }

    void closePopup() throws InterruptedException {
        // Clicks the popup's close view and waits until it is gone, so a later popupText call
        // cannot find the old popup.
        TestApp.find(act.getSupportFragmentManager(), CommonPopup.class).getView().findViewById(R.id.common_close).performClick();
        TestApp.idleUntil(() -> TestApp.find(act.getSupportFragmentManager(), CommonPopup.class) == null, 3000);
    }

    @Test
    public void registeredSiteTurnsTheToolsOn() throws Exception {
        openAndStart(true);
        assertTrue(TestApp.idleUntil(() -> page.siteRegistered, 8000));
        assertNull(popupText());
        // A registered site leaves four horizontal items in the floating menu singleton.
        assertEquals(4, FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.size());
    }

    @Test
    public void unregisteredSiteShowsItsPopupOnce() throws Exception {
        openAndStart(false);
        assertEquals(act.getString(R.string.error_not_url), popupText());
        assertFalse(page.siteRegistered);
        closePopup();
        // Starting the same unregistered page again shows no second popup.
        startPage();
        assertNull(popupText());
    }

    @Test
    public void blackListedSiteShowsItsPopupAndGoesBack() throws Exception {
        StubServer.blackList.add("api.webtool.example");
        try {
            openAndStart(false);
            assertEquals(act.getString(R.string.error_black_list), popupText());
            // Set before the close click so the WebView reports history to go back to; closing
            // must then call goBack exactly once.
            shadowOf(web).setCanGoBack(true);
            closePopup();
            assertEquals(1, shadowOf(web).getGoBackInvocations());
        } finally {
            // StubServer.blackList is static, so the host is removed even when an assertion fails,
            // keeping it out of later tests.
            StubServer.blackList.remove("api.webtool.example");
        }
    }

    @Test
    public void endedSessionLeavesThePage() throws Exception {
        TestApp.signIn();
        act = TestApp.launch();
        page = TestApp.openDebugPage((FragmentActivity) act, PAGE);
        web = WebMenuFragment.webView;
        // Replacing the stored session id with "ended" before the page start makes the check
        // answer that the session is over.
        act.getSharedPreferences("_PREFS", 0).edit().putString("SESSION_ID", "ended").commit();
        startPage();
        assertEquals(act.getString(R.string.error_not_session), popupText());
        closePopup();
        // Once that popup is closed, the DebugFragment must be removed from the activity.
        assertTrue(TestApp.idleUntil(() -> TestApp.find(act.getSupportFragmentManager(), DebugFragment.class) == null, 5000));
    }

    /**
     * The html button's listener must be either the real menu listener or the no-op one; anything
     * else fails. The menu counts as enabled only for the real one.
     */
    boolean menuEnabled() {
        MenuFragment menu = (MenuFragment) act.getSupportFragmentManager().findFragmentByTag("pad_menu");
        View.OnClickListener html = shadowOf((View) menu.menuView.findViewById(R.id.btn_html)).getOnClickListener();
        assertTrue(html == menu.menuClickListener || html == menu.noopClickListener);
        return html == menu.menuClickListener;
    }

    /**
     * The qualifiers give a wide landscape tablet configuration, where the page sits under the
     * pad_main_web_fragment tag as a DebugPageFragment.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padMenuFollowsTheSiteCheck() throws Exception {
        String session = TestApp.signIn();
        act = TestApp.launch();
        page = TestApp.openDebugPage((FragmentActivity) act, PAGE);
        web = WebMenuFragment.webView;
        assertSame(page, act.getSupportFragmentManager().findFragmentByTag("pad_main_web_fragment"));
        assertTrue(page instanceof DebugPageFragment);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(PAGE, page.titleText.getText().toString());

        startPage();
        assertEquals(act.getString(R.string.error_not_url), popupText());
        assertFalse(menuEnabled());
        closePopup();

        // Registering the site on the stub server and starting the page again turns the same menu
        // on.
        TestApp.registerSite(session, PAGE);
        startPage();
        assertTrue(TestApp.idleUntil(() -> page.siteRegistered, 8000));
        assertTrue(menuEnabled());
    }
}

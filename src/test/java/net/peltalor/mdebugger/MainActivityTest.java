/*
 * Drives MainActivity through its start paths under Robolectric: the phone nav host with sign-in,
 * site list and debug page, a deep link, and the four-pane pad layout chosen by the PAD
 * qualifiers. The helpers only read state: shown gives the page on screen in the nav host, page
 * the HTML last loaded into a WebView, where a fragment's class and container, and paneOrder the
 * left-to-right order of the three panes. Pad tests begin with padStart, which waits until the
 * splash is gone and the main container shows. Screens change through posted work, so each step
 * waits via TestApp.idleUntil.
 */
package net.peltalor.mdebugger;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.base.JoinWebFragment;
import app.debug.fragment.MenuFragment;
import d.b.a.b.d.n.s;
import net.peltalor.mdebugger.fragment.DebugFragment;
import net.peltalor.mdebugger.phone.fragment.PhoneDebugFragment;
import net.peltalor.mdebugger.phone.fragment.PhoneUrlListWBFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start on a phone (nav host) and on a pad (four panes): sign-in and site list, the debug page, the pane order. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Qualifiers for a large landscape screen, smallest width 800dp at 1280 by 800dp, under which
     * MainActivity shows the pad panes.
     */
    public static final String PAD = "sw800dp-w1280dp-h800dp-land";

    private static Fragment shown(MainActivity activity) {
        // The activity's first fragment is taken as the nav host; its primary navigation fragment
        // is the page currently shown.
        return activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String page(WebView webView) {
        // Gives an empty string when nothing was loaded through loadDataWithBaseURL, so contains()
        // checks can run before the page arrives.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The fragment's class and the pane (container) it shows in. */
    public static String where(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // For example "MenuFragment@menu_container": the class's simple name, then the resource
        // entry name of the container id the fragment was added to.
        return f == null ? null : f.getClass().getSimpleName() + "@" + activity.getResources().getResourceEntryName(f.getId());
    }

    /** A pad start, once the splash has given way to the panes. */
    public static MainActivity padStart() throws Exception {
        MainActivity activity = TestApp.launch();
        assertTrue(TestApp.idleUntil(() -> activity.findViewById(R.id.splash_container).getVisibility() == View.GONE
                && activity.findViewById(R.id.main_container).getVisibility() == View.VISIBLE, 15000));
        return activity;
    }

    private static int menuVisibility(MainActivity activity) {
        return ((MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("pad_menu")).menuLayout.getVisibility();
    }

    private static String paneOrder(MainActivity activity) throws InterruptedException {
        // The condition never holds, so this always idles for the full 300 ms, letting layout
        // settle before edges are read.
        TestApp.idleUntil(() -> false, 300);
        int left = activity.findViewById(R.id.left_layout).getLeft();
        int right = activity.findViewById(R.id.right_layout).getLeft();
        int menu = activity.findViewById(R.id.menu_layout).getLeft();
        // Strictly increasing left edges give "left|right|menu" and strictly decreasing ones
        // "menu|right|left"; equal edges or any other order give "overlapping".
        return left < right && right < menu ? "left|right|menu" : menu < right && right < left ? "menu|right|left" : "overlapping";
    }

    @Test
    public void phoneStartSignsInAndOpensTheDebugPage() throws Exception {
        StubServer.start();
        MainActivity activity = TestApp.launch();
        // Waits for the site list page and for its HTML to contain "Sign in".
        assertTrue(TestApp.idleUntil(() -> shown(activity) instanceof PhoneUrlListWBFragment
                && page(((JoinWebFragment) shown(activity)).webView2).contains("Sign in"), 15000));
        JoinWebFragment list = (JoinWebFragment) shown(activity);
        // mdebugger links are handled in this client, so the test calls it directly instead of
        // loading pages.
        WebViewClient client = shadowOf(list.webView2).getWebViewClient();

        // The session id is taken from the login link in the page; [-\w]+ allows letters, digits,
        // underscores and hyphens.
        Matcher link = Pattern.compile("mdebugger://login\\?sessionId=([-\\w]+)").matcher(page(list.webView2));
        assertTrue(link.find());
        // Returning true means the client consumed the link rather than letting the WebView load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(list.webView2, link.group()));
        assertEquals(link.group(1), s.a(activity, "SESSION_ID", ""));

        // The url parameter of moveUrl names the site; handling it switches the nav host to the
        // debug page for that address.
        assertTrue(client.shouldOverrideUrlLoading(list.webView2, "mdebugger://moveUrl?url=https://site.example/a"));
        assertTrue(TestApp.idleUntil(() -> shown(activity) instanceof PhoneDebugFragment, 15000));
        assertEquals("https://site.example/a", ((PhoneDebugFragment) shown(activity)).getGoUrl());
        // The shared loading dialog must be gone within three seconds of the debug page showing.
        assertTrue(TestApp.idleUntil(() -> !app.dialog.BaseDialogFragment.getInstance().isAdded(), 3000));
    }

    @Test
    public void rotationKeepsTheStoredSiteDomain() {
        // The same launcher intent as TestApp.launch, built here so the controller is kept for
        // recreate.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(TestApp.context(), MainActivity.class);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        s.b(controller.get(), "SITE_DOMAIN", "example.test");
        // recreate destroys and rebuilds the activity as a rotation does; the stored value must
        // come through.
        controller.recreate();
        assertEquals("example.test", s.a(controller.get(), "SITE_DOMAIN", ""));
    }

    @Test
    public void deepLinkStoresTheConfirmPageThatTheUrlListLoads() throws Exception {
        StubServer.start();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mdebugger://emailConfirm?url=/emailConfirm?token=t1"))
                .setClass(TestApp.context(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The relative path carried in the url parameter is stored joined to the service's base
        // address as soon as setup has run.
        assertEquals("https://api.service-host.example:9443/emailConfirm?token=t1", s.a(activity, "EMAIL_AUTH", ""));
        assertTrue(TestApp.idleUntil(() -> shown(activity) instanceof PhoneUrlListWBFragment, 15000));
        assertEquals("https://api.service-host.example:9443/emailConfirm?token=t1",
                shadowOf(((JoinWebFragment) shown(activity)).webView2).getLastLoadedUrl());
        // Once the URL list has loaded the page, the stored value is emptied so it is not used
        // again.
        assertEquals("", s.a(activity, "EMAIL_AUTH", ""));
    }

    @Test
    @Config(qualifiers = PAD)
    public void padStartFillsFourPanesAndOpensTheDebugPageOnTheLeft() throws Exception {
        TestApp.signIn();
        MainActivity activity = padStart();
        // The splash fragment stays added in its container after the splash view is hidden.
        assertEquals("PadIntroFragment@splash_container", where(activity, "pad_splash_fragment"));
        assertEquals("MenuFragment@menu_container", where(activity, "pad_menu"));
        assertEquals("PadMainFragment@left_container", where(activity, "pad_url_list_fragment"));
        assertEquals("IntroduceFragment@right_container", where(activity, "pad_webview_fragment"));
        // The layout stays in NORMAL until a debug page opens.
        assertEquals(MainActivity.LayoutMode.NORMAL.code, activity.layoutMode);
        // INVISIBLE rather than GONE, so the hidden menu still takes up its space (see the last
        // test).
        assertEquals(View.INVISIBLE, menuVisibility(activity));

        DebugFragment debug = TestApp.openDebugPage((FragmentActivity) activity, "https://site.example/a");
        // Opening a site puts the debug page in the left pane and the info list in the right one,
        // switches to DEBUG and shows the menu.
        assertEquals("DebugPageFragment@left_container", where(activity, "pad_main_web_fragment"));
        assertEquals("https://site.example/a", debug.getGoUrl());
        assertEquals(MainActivity.LayoutMode.DEBUG.code, activity.layoutMode);
        assertEquals(View.VISIBLE, menuVisibility(activity));
        assertEquals("InfoListFragment@right_container", where(activity, "pad_info_fragment"));
        assertTrue(s.a(activity, "FIRST_DEBUG", false));
    }

    @Test
    @Config(qualifiers = PAD)
    public void changeSwapsThePanesAndTheOrderIsKeptAfterARestart() throws Exception {
        TestApp.signIn();
        MainActivity activity = padStart();
        // Without a stored reversal the panes start in their normal order.
        assertEquals("left|right|menu", paneOrder(activity));

        ((MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("pad_menu")).menuView
                .findViewById(R.id.btn_change).performClick();
        // The swap is stored under REVERSAL, not only applied to the views.
        assertTrue(s.a(activity, "REVERSAL", false));
        assertEquals("menu|right|left", paneOrder(activity));

        // A new activity started by padStart reads the stored flag and starts already reversed.
        assertEquals("menu|right|left", paneOrder(padStart()));
    }

    @Test
    @Config(qualifiers = PAD)
    public void layoutModesHideTheMenuOnlyInNormalAndKeepItsSpace() throws Exception {
        TestApp.signIn();
        MainActivity activity = padStart();
        // Edge taken in NORMAL, to compare after switching modes back.
        int rightEdge = activity.findViewById(R.id.right_layout).getRight();
        // SPLIT is one of the modes in which the menu is visible.
        activity.setLayoutMode(MainActivity.LayoutMode.SPLIT.code);
        assertEquals(View.VISIBLE, menuVisibility(activity));
        activity.setLayoutMode(MainActivity.LayoutMode.NORMAL.code);
        assertEquals(View.INVISIBLE, menuVisibility(activity));
        assertEquals("left|right|menu", paneOrder(activity));
        // Since the hidden menu keeps its space, the right pane's right edge is back where it was
        // in NORMAL.
        assertEquals(rightEdge, activity.findViewById(R.id.right_layout).getRight());
    }
}

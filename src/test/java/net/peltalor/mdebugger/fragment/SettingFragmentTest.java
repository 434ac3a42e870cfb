/*
 * Robolectric tests of the settings list on the phone and pad layouts, together with the pages its
 * six rows open. Each test sets the stub server's version to NEWER, so the version row shows its
 * update mark and offers the store; resetVersion puts it back afterwards. settings() waits for the
 * page to get that version and checks the row count. common() then checks the feedback, homepage
 * and update-mark behaviour that both layouts share. The layout-specific rows 2 to 5 are checked
 * in each test, and reshow checks that rebuilding the view does not add rows twice.
 */
package net.peltalor.mdebugger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.BuildConfig;
import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.popup.TutorialPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.floating.FloatingMenuManager;
import app.main.ViewIds;
import stubserver.StubServer;

import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.PAGE;
import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.await;
import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings list on both layouts: each row opens what it names; the version row and its update mark. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * A version higher than the app's own, so the page treats it as an update.
     */
    static final String NEWER = "9.9.9";

    @After
    public void resetVersion() {
        // Runs after every test, so other tests see the stub server's usual version again.
        StubServer.lastOsVersion = "1.0.0";
    }

    @Test
    public void phoneRowsOpenWhatTheyName() throws Exception {
        StubServer.lastOsVersion = NEWER;
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        assertNotNull(TestApp.openDebugPage(act, PAGE));
        // the first debug page shows the main tutorial once
        TutorialPopup main = (TutorialPopup) await(act, "custom_dialog");
        // The main tutorial popup has eight pages.
        assertEquals(8, recycler(main.getView(), ViewIds.tutorialRecycler).getAdapter().getItemCount());
        main.dismiss();
        assertTrue(d.b.a.b.d.n.s.a(act, "MAIN_TUTORIAL", false));

        // On the phone, vertical floating-menu item 0 opens the settings list.
        FloatingMenuManager.SingletonHolder.INSTANCE.verticalItems.get(0).getChildAt(0).performClick();
        RecyclerView rows = settings(act, "setting_fragment");
        common(act, rows);
        // version: a newer one opens the store
        row(rows, 2).performClick();
        // With a newer version known, the version row opens the store listing for this package
        // through a market: URI.
        assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
        // tutorial: the guide dialog, whose icons open their tutorials
        row(rows, 3).performClick();
        // The tutorial row opens a guide dialog, whose icons each open a TutorialPopup under the
        // "custom_dialog" tag.
        app.dialog.TutorialDialogFragment guide = (app.dialog.TutorialDialogFragment) await(act, "tutorial_guide_dialog");
        guide.getView().findViewById(R.id.popup_cookies_guide).performClick();
        TutorialPopup cookies = (TutorialPopup) await(act, "custom_dialog");
        // The cookies tutorial has a single page.
        assertEquals(1, recycler(cookies.getView(), ViewIds.tutorialRecycler).getAdapter().getItemCount());
        cookies.dismiss();
        guide.getView().findViewById(R.id.popup_console_guide).performClick();
        // The console popup is checked by its static type and its presence, not by a page count.
        TestApp.idleUntil(() -> "console".equals(TutorialPopup.type) && TestApp.fragment(act, "custom_dialog") != null, 3000);
        guide.dismiss();
        // help and licences
        row(rows, 4).performClick();
        // The help page's WebView exists once the fragment's view is built.
        assertNotNull(((AppHelpFragment) await(act, "app_help_fragment")).webView);
        row(rows, 5).performClick();
        // The licences page loads a bundled asset file.
        assertEquals("file:///android_asset/www/license.html",
                shadowOf(((OpenLicenseFragment) await(act, "open_license_fragment")).licenseWebView).getLastLoadedUrl());
        // a list shown again, as from the back stack, has its six rows once (settings() counts them)
        reshow(act, "setting_fragment");
        // settings() asserts six rows again, so rows added a second time when the view is rebuilt
        // would fail here.
        settings(act, "setting_fragment");
    }

    /** Takes the page's view down and builds it again on the same fragment, as the back stack does. */
    static void reshow(MainActivity act, String tag) {
        androidx.fragment.app.Fragment page = TestApp.fragment(act, tag);
        // commitNow runs each change at once. The detach destroys the view before the attach
        // builds a new one on the same fragment instance.
        act.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        act.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padRowsOpenWhatTheyName() throws Exception {
        StubServer.lastOsVersion = NEWER;
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        TestApp.openDebugPage(act, PAGE);
        ((app.debug.fragment.MenuFragment) TestApp.fragment(act, "pad_menu")).menuView.findViewById(R.id.btn_setting).performClick();
        RecyclerView rows = settings(act, "pad_setting_fragment");
        common(act, rows);
        // version: both versions and the store button
        row(rows, 2).performClick();
        // On the pad, the version row opens a version page instead of going straight to the store.
        View version = await(act, "pad_version_fragment").getView();
        assertTrue(((TextView) version.findViewById(R.id.tv_server_version)).getText().toString().contains(NEWER));
        assertTrue(((TextView) version.findViewById(R.id.tv_current_version)).getText().toString().contains(BuildConfig.VERSION_NAME));
        version.findViewById(R.id.move_store).performClick();
        // The store intent is started after a delay, so the looper runs first.
        TestApp.idleUntil(() -> false, 500);
        assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
        // tutorial: the feature list
        row(rows, 3).performClick();
        // The pad's tutorial row shows a feature list of nine items, not the guide dialog.
        assertEquals(9, recycler(await(act, "pad_info_fragment").getView(), R.id.infoRecycler).getAdapter().getItemCount());
        row(rows, 4).performClick();
        assertNotNull(((AppHelpFragment) await(act, "pad_app_help_fragment")).webView);
        row(rows, 5).performClick();
        assertEquals("file:///android_asset/www/license.html",
                shadowOf(((OpenLicenseFragment) await(act, "pad_open_license_fragment")).licenseWebView).getLastLoadedUrl());
    }

    /** The pad's version page: a newer version with fewer parts offers the store, and a device without one keeps running. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padVersionPageComparesPartsAndCopesWithoutAStore() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        // Built directly with "1.2" as the server version, so the button's visibility comes only
        // from that argument.
        app.debug.fragment.VersionFragment version = new app.debug.fragment.VersionFragment();
        Bundle args = new Bundle();
        args.putString("nVersion", "1.2");
        version.setArguments(args);
        act.getSupportFragmentManager().beginTransaction().add(R.id.right_container, version, "pad_version_fragment").commitNow();
        // The store button is visible for "1.2".
        assertEquals(View.VISIBLE, version.storeButton.getVisibility());
        // From here, Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent, as on a device without a store app.
        shadowOf(act.getApplication()).checkActivities(true);
        version.storeButton.performClick();
        // The fragment is still resumed, so the click handled the missing store without crashing.
        assertTrue(version.isResumed());
    }

    /** Opens nothing yet: waits for the page and the server's version, checks the update mark, the feedback and homepage rows. */
    static RecyclerView settings(MainActivity act, String tag) throws Exception {
        SettingFragment page = (SettingFragment) await(act, tag);
        // The version comes from the stub server asynchronously, so the test waits for it before
        // checking the update mark.
        TestApp.idleUntil(() -> NEWER.equals(page.osVersion), 5000);
        RecyclerView rows = (RecyclerView) page.findView(ViewIds.settingRecycler);
        // Six rows, in order: feedback, homepage, version, tutorial, help, licences.
        assertEquals(6, rows.getAdapter().getItemCount());
        return rows;
    }

    static void common(MainActivity act, RecyclerView rows) throws Exception {
        // Running the looper for a short while lets the rows be bound before their views are read.
        TestApp.idleUntil(() -> false, 300);
        // The mark is visible because NEWER is above the app's version.
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.setting_update).getVisibility());
        // feedback: an e-mail to the app's address with the form
        row(rows, 0).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // address and body are read from the inner one.
        Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The feedback form in the body includes the app's version name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(BuildConfig.VERSION_NAME));
        // homepage
        row(rows, 1).performClick();
        assertEquals("https://www.site.example", shadowOf(act).getNextStartedActivity().getDataString());
    }

    /**
     * Finds a RecyclerView by id under the given root; the cast fails if the id names another kind
     * of view.
     */
    static RecyclerView recycler(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }
}

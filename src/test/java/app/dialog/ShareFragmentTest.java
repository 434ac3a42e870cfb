/*
 * Tests the share dialog. The ticked items are written into one zip under the app's external files
 * dir and handed to a chooser intent as a FileProvider content URI. freshMenu resets the static
 * floating menu and clears FileProvider's per-process cache, so each test starts from its own
 * state. chooser scans the activities started for result, entries reads the zip back with time
 * stamps stripped from the names, and openFromMenu reaches the dialog the way a user would. The
 * tests cover email (text/plain with an item list), no ticked item (a toast and nothing written),
 * a repeated share, and the pad sharing everything as application/zip.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.phone.fragment.PhoneDebugFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.floating.FabMenu;
import app.floating.FloatingMenuManager;
import app.ui.clear.ClearFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    @Before
    public void freshMenu() throws Exception {
        // The static menu is cleared, so a menu built for an earlier test's activity is not
        // reused.
        FabMenu.instance = null;
        // FileProvider keeps its roots per authority for the process; each test has its own files dir
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and read with a null target
        // before the map is cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The chooser the dialog started (the storage permission request is started too). */
    private static Intent chooser(FragmentActivity activity) {
        // Each call pops the next started intent until none is left, skipping the permission
        // request and returning the first ACTION_CHOOSER. The intents are used up, so a later call
        // only sees new starts.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    private static File zip(FragmentActivity activity) {
        // The same fixed path is used for every share, so a second share writes over the first
        // one's zip.
        return new File(activity.getExternalFilesDir(null), "mDebugger/mDebugger_Shared.zip");
    }

    /** The zip's entries by name prefix (up to the time stamp) -> content. */
    private static Map<String, String> entries(File zip) throws Exception {
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // Strips an underscore, 8 digits, an underscore, 6 digits and .txt at the end,
                // e.g. "mDebugger_CONSOLE_12345678_123456.txt" becomes "mDebugger_CONSOLE". A name
                // that does not match, such as a zip, stays whole. TreeMap keeps the keys sorted,
                // so keySet prints in a fixed order.
                entries.put(e.getName().replaceAll("_\\d{8}_\\d{6}\\.txt$", ""), out.toString("UTF-8"));
            }
        }
        return entries;
    }

    /** The dialog the debug page's share item opens. */
    private static ShareFragment openFromMenu(PhoneDebugFragment page) {
        // Opens the main floating button, then clicks vertical item 3, which is the share item in
        // the debug page's vertical list. Idling the main looper commits the dialog before it is
        // looked up under the page's parent fragment manager.
        FloatingMenuManager manager = FloatingMenuManager.SingletonHolder.INSTANCE;
        manager.mainMenu.findViewById(R.id.floating_btn).performClick();
        manager.menuFab.verticalMenuItems.get(3).findViewById(R.id.floating_btn).performClick();
        ShadowLooper.idleMainLooper();
        return (ShareFragment) page.getParentFragmentManager().findFragmentByTag("shared_dialog");
    }

    @Test
    public void twoTickedItemsAreZippedAndOfferedByEmail() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        PhoneDebugFragment page = (PhoneDebugFragment) TestApp.openDebugPage(activity, "https://site.example/");
        // Seeds the console and cookie data that the zip assertions look for ("hello", and a
        // cookie named a with value 1).
        ClearFragmentTest.seed();
        ShareFragment dialog = openFromMenu(page);
        View view = dialog.getView();
        view.findViewById(R.id.share_console_layout).performClick();
        view.findViewById(R.id.share_cookies_layout).performClick();
        view.findViewById(R.id.share_email).performClick();

        Map<String, String> entries = entries(zip(activity));
        // Only the two ticked items are packed, listed in sorted order.
        assertEquals("[mDebugger_CONSOLE, mDebugger_COOKIE]", entries.keySet().toString());
        assertTrue(entries.get("mDebugger_CONSOLE").contains("/*** LOG ***/\nhello"));
        assertTrue(entries.get("mDebugger_COOKIE").contains("Name:a\nValue:1"));

        Intent share = chooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The expected URI is built with the same authority and file, so the shared stream must be
        // the content URI of this exact zip.
        Uri expected = FileProvider.getUriForFile(activity, "net.peltalor.mdebugger.fileprovider", zip(activity));
        assertEquals(expected, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content", expected.getScheme());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Items: CONSOLE, COOKIE"));
    }

    @Test
    public void nothingTickedSharesNothing() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        PhoneDebugFragment page = (PhoneDebugFragment) TestApp.openDebugPage(activity, "https://site.example/");
        ShareFragment dialog = openFromMenu(page);
        dialog.getView().findViewById(R.id.share_email).performClick();
        // Sharing with nothing ticked must show the no-item toast, write no zip and start no
        // chooser.
        assertEquals(activity.getString(R.string.share_no_check_item), ShadowToast.getTextOfLatestToast());
        assertFalse(zip(activity).exists());
        assertNull(chooser(activity));
    }

    /** A second share before the first one's files are cleaned up packs them again, but not the old zip. */
    @Test
    public void secondShareLeavesTheOldZipOut() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        // The dialog is shown on its own here, without a debug page, with only the url item
        // ticked.
        ShareFragment dialog = new ShareFragment();
        dialog.show(activity.getSupportFragmentManager(), "shared_dialog");
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.share_url_layout).performClick();
        // Email is pressed twice, so the first zip already sits in the folder when the second
        // share packs; it must not be packed into the new zip.
        dialog.getView().findViewById(R.id.share_email).performClick();
        dialog.getView().findViewById(R.id.share_email).performClick();
        assertFalse(entries(zip(activity)).containsKey("mDebugger_Shared.zip"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padSharesTheZipToAnyApp() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        ClearFragmentTest.seed();
        ShareFragment dialog = new ShareFragment();
        dialog.show(activity.getSupportFragmentManager(), "shared_dialog");
        ShadowLooper.idleMainLooper();
        // Tick-all followed by the other-apps button packs five entries and offers them with the
        // application/zip type instead of text/plain.
        dialog.getView().findViewById(R.id.share_all_layout).performClick();
        dialog.getView().findViewById(R.id.share_etc).performClick();

        assertEquals(5, entries(zip(activity)).size());
        Intent share = chooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", share.getType());
        assertEquals(FileProvider.getUriForFile(activity, "net.peltalor.mdebugger.fileprovider", zip(activity)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

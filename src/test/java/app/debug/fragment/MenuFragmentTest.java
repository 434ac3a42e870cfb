/*
 * Starts the activity in the pad configuration, signs in, opens a debug page and then taps each
 * button of the side menu. After each tap it checks, by fragment tag, which fragment class sits in
 * which container, or that a dialog or the clipboard shows the expected result. The url-list
 * button is checked last: it removes the main web page and switches the layout mode back to
 * NORMAL. Opening a second debug page then shows the console rather than the info list.
 */
package app.debug.fragment;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.console.data.ConsoleModel;
import app.dialog.BaseDialogFragment;
import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.MainActivityTest;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;

import static net.peltalor.mdebugger.MainActivityTest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pad's side menu: each button opens its page in the right pane or does its action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = MainActivityTest.PAD)
public class MenuFragmentTest {

    /**
     * Finds the MenuFragment by its "pad_menu" tag and clicks the button inside its menuView. It
     * then idles 400 ms with a condition that is never true, so posted work and fragment
     * transactions run before the next check.
     */
    private static void tap(MainActivity activity, int button) throws InterruptedException {
        ((MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("pad_menu")).menuView.findViewById(button).performClick();
        TestApp.idleUntil(() -> false, 400);
    }

    /**
     * Counts fragments by tag instead of looking one up, because after the url list and a second
     * page some tags occur more than once.
     */
    private static long count(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> tag.equals(f.getTag())).count();
    }

    @Test
    public void eachButtonOpensItsPageOrDoesItsAction() throws Exception {
        TestApp.signIn();
        MainActivity activity = MainActivityTest.padStart();
        TestApp.openDebugPage((FragmentActivity) activity, "https://site.example/a");

        tap(activity, R.id.btn_html);
        assertEquals("HtmlPagedFragment@right_container", where(activity, "pad_html_fragment"));
        tap(activity, R.id.btn_console);
        assertEquals("LogConsoleFragment@right_container", where(activity, "pad_console_fragment"));
        tap(activity, R.id.btn_cookie);
        assertEquals("CookiesListFragment@right_container", where(activity, "pad_cookie_fragment"));
        tap(activity, R.id.btn_header);
        assertEquals("SearchHeadersFragment@right_container", where(activity, "pad_header_fragment"));
        tap(activity, R.id.btn_setting);
        assertEquals("PadSettingFragment@right_container", where(activity, "pad_setting_fragment"));
        // The test waits up to 5 s until the shared BaseDialogFragment instance is no longer added
        // before it taps the next button.
        assertTrue(TestApp.idleUntil(() -> !BaseDialogFragment.getInstance().isAdded(), 5000));
        tap(activity, R.id.btn_share);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("shared_dialog").isAdded());
        tap(activity, R.id.btn_delete);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("clear_dialog").isAdded());
        // The page html is set directly on the ConsoleModel singleton, and the copy button must
        // put exactly that text on the clipboard.
        ConsoleModel.ModelHolder.INSTANCE.html = "<html>page</html>";
        tap(activity, R.id.btn_copy);
        assertEquals("<html>page</html>", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // The url list removes pad_main_web_fragment, leaves two pad_webview_fragment entries and
        // resets layoutMode to NORMAL's code.
        tap(activity, R.id.btn_urllist);
        assertNull(where(activity, "pad_main_web_fragment"));
        assertEquals(2, count(activity, "pad_webview_fragment"));
        assertEquals(MainActivity.LayoutMode.NORMAL.code, activity.layoutMode);

        // the first debug page showed the info list; the next one shows the console
        TestApp.openDebugPage((FragmentActivity) activity, "https://site.example/b");
        assertEquals(1, count(activity, "pad_info_fragment"));
        assertEquals(2, count(activity, "pad_console_fragment"));
    }
}

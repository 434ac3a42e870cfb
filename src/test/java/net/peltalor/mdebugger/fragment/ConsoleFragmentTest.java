/*
 * Checks the web console on phone and pad through its own controls: console messages enter through
 * the WebView's chrome client, and filtering, search, copying, commands and completions are driven
 * by clicks. levels writes the shown rows as text so each step is checked as one string. tap waits
 * out the buttons' debounce and then idles, and row waits for a RecyclerView row to exist. The
 * console model is one per process, so emptyConsole resets its logs, filters and pause flag before
 * each test.
 */
package net.peltalor.mdebugger.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.debug.fragment.LogConsoleFragment;

import java.util.LinkedHashMap;

import app.console.data.ConsoleModel;
import app.floating.FloatingMenuManager;
import app.floating.WebMenuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsoleFragmentTest {

    static String levels(ConsoleFragment console) {
        StringBuilder b = new StringBuilder();
        for (LinkedHashMap<String, String> log : console.consoleAdapter.items) {
            // Rows of type "1" show their level name, other rows their type code; for example, the
            // two rows added by a command show as 2 and 3.
            b.append(log.get("type").equals("1") ? log.get("level") : log.get("type")).append(' ');
        }
        // trim drops the trailing space; an empty list gives "".
        return b.toString().trim();
    }

    public static void tap(View v) throws InterruptedException {
        Thread.sleep(350); // the app's debounced buttons ignore taps within 300 ms
        v.performClick();
        // The condition never holds, so this idles the full 300 ms for the work the click posted.
        TestApp.idleUntil(() -> false, 300);
    }

    public static View row(RecyclerView list, int i) throws InterruptedException {
        // Waits until the list has at least i + 1 children; if that never happens,
        // findViewByPosition can return null.
        TestApp.idleUntil(() -> list.getChildCount() > i, 3000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The model is one for the whole process: each test starts with an empty console. */
    @Before
    public void emptyConsole() {
        ConsoleModel.ModelHolder.INSTANCE.clearAll();
        ConsoleModel.ModelHolder.INSTANCE.filters.clear();
        ConsoleModel.ModelHolder.INSTANCE.paused = false;
    }

    @Test
    public void phoneConsole() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        TestApp.openDebugPage(act, "https://api.webtool.example:9443/page");
        WebView web = app.floating.WebMenuFragment.webView;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // The first child of the third horizontal floating item is the button that opens the
        // console.
        tap(((android.view.ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(2)).getChildAt(0));
        TestApp.idleUntil(() -> TestApp.fragment(act, "console_fragment") != null, 5000);
        ConsoleFragment console = (ConsoleFragment) TestApp.fragment(act, "console_fragment");
        assertNotNull(console);

        // 620 'x' characters, long enough for the row to show the text cut, which the later tap on
        // row 2 relies on.
        String longText = new String(new char[620]).replace('\0', 'x');
        chrome.onConsoleMessage(new ConsoleMessage("hello", "p", 1, ConsoleMessage.MessageLevel.LOG));
        chrome.onConsoleMessage(new ConsoleMessage("bad", "p", 2, ConsoleMessage.MessageLevel.ERROR));
        chrome.onConsoleMessage(new ConsoleMessage(longText, "p", 3, ConsoleMessage.MessageLevel.WARNING));
        // The messages are added through posted work, so the test waits until all three rows are
        // there.
        TestApp.idleUntil(() -> console.consoleAdapter.getItemCount() == 3, 3000);
        assertEquals("LOG ERROR WARNING", levels(console));
        assertTrue(TestApp.fragment(act, "custom_dialog") != null); // the tutorial, once
        assertTrue(TestApp.context().getSharedPreferences("_PREFS", 0).getBoolean("CONSOLE_TUTORIAL", false));

        // a long press copies the row; a tap on the cut row opens the whole text, whose copy button copies it
        row(console.consoleRecycler, 0).performLongClick();
        // A long press copies the row as level and message joined by a colon.
        assertEquals("LOG:hello", clip());
        // Row 2 holds the long WARNING message.
        tap(row(console.consoleRecycler, 2));
        TestApp.idleUntil(() -> TestApp.fragment(act, "console_popup_fragment") != null, 3000);
        View popup = TestApp.fragment(act, "console_popup_fragment").getView();
        tap(popup.findViewById(R.id.img_copy));
        assertEquals(longText, clip());
        tap(popup.findViewById(R.id.console_popup_close_btn));

        // the filter popup (menu item 4): Error off, Apply
        tap(((android.view.ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.verticalItems.get(4)).getChildAt(0));
        TestApp.idleUntil(() -> TestApp.fragment(act, "filter_dialog") != null, 3000);
        View filter = ((DialogFragment) TestApp.fragment(act, "filter_dialog")).getView();
        // Row 2 of the filter list is Error; tapping it turns that level off until Apply.
        tap(row(filter.findViewById(R.id.filterRecycler), 2));
        tap(filter.findViewById(R.id.filter_btn_apply));
        // After Apply, only the ERROR row disappears from the shown list.
        assertEquals("LOG WARNING", levels(console));

        // a command runs in the page, is logged with the page's answer, and goes into the history
        console.inputConsole.setText("1+1");
        tap(console.enterConsole);
        // The command is wrapped in console.log and loaded into the page as a javascript: URL.
        assertEquals("javascript:console.log(1+1);", shadowOf(web).getLastLoadedUrl());
        ((DebugFragment.ScriptInterface) shadowOf(web).getJavascriptInterface("Android")).getScript("{\"level\":\"log\",\"content\":\"2\"}");
        // The page's answer, handed to getScript of the Android interface, adds the fourth row.
        TestApp.idleUntil(() -> console.consoleAdapter.getItemCount() == 4, 3000);
        // The ERROR row stays filtered out, and the two new rows show their type codes 2 and 3.
        assertEquals("LOG WARNING 2 3", levels(console));
        tap(console.consoleHistoryLayout);
        assertEquals(View.VISIBLE, console.historyLayout.getVisibility());
        // Tapping a history row puts its command back into the input.
        tap(row(console.historyRecycler, 0));
        assertEquals("1+1", console.inputConsole.getText().toString());

        // completions: asked of the page, fed back through getScript, a tap completes after the last '.'
        console.inputConsole.setText("document.bo");
        // Typing asks the page for the members of the text before the last '.', so "document.bo"
        // sends 'document'.
        assertEquals("javascript:__webdebug__.getElementInfo('document')", shadowOf(web).getLastLoadedUrl());
        ((DebugFragment.ScriptInterface) shadowOf(web).getJavascriptInterface("Android")).getScript(
                "{\"level\":\"assistance\",\"content\":\"[{\\\"name\\\":\\\"body\\\"},{\\\"name\\\":\\\"title\\\"}]\"}");
        TestApp.idleUntil(() -> console.assistantLayout.getVisibility() == View.VISIBLE, 3000);
        // Of body and title only body starts with "bo", so the list holds one suggestion.
        assertEquals(1, console.assistantAdapter.getItemCount());
        tap(row(console.assistantRecycler, 0));
        // The text after the last '.' is replaced by the chosen suggestion, giving
        // "document.body".
        assertEquals("document.body", console.inputConsole.getText().toString());
        console.inputConsole.append(".");
        // With a trailing '.', the whole text including the dot is sent as the query.
        assertEquals("javascript:__webdebug__.getElementInfo('document.body.')", shadowOf(web).getLastLoadedUrl());

        // one keyboard listener, however often the focus moves
        console.inputConsole.requestFocus();
        console.inputConsole.clearFocus();
        // The count after one focus cycle is the reference for the next cycle.
        int listeners = layoutListeners(console);
        console.inputConsole.requestFocus();
        console.inputConsole.clearFocus();
        // A second focus cycle must not add another global layout listener.
        assertEquals(listeners, layoutListeners(console));
    }

    static int layoutListeners(ConsoleFragment console) {
        // Reads the ViewTreeObserver's private listener list by reflection, so this depends on
        // that field's name.
        Object listeners = ReflectionHelpers.getField(console.consoleLayout.getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return ReflectionHelpers.callInstanceMethod(listeners, "size");
    }

    public static String clip() {
        ClipboardManager cm = (ClipboardManager) TestApp.context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Takes the text of the first item of the primary clip; String.valueOf turns a null text
        // into "null".
        return String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padConsole() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        TestApp.openDebugPage((androidx.fragment.app.FragmentActivity) act, "https://api.webtool.example:9443/page");
        WebView web = WebMenuFragment.webView;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // On the pad the console opens from the pad menu's console button instead of the floating
        // menu.
        tap(TestApp.fragment(act, "pad_menu").getView().findViewById(R.id.btn_console));
        TestApp.idleUntil(() -> TestApp.fragment(act, "pad_console_fragment") != null, 5000);
        // levels accepts this fragment, which the compiler allows only because LogConsoleFragment
        // is a ConsoleFragment.
        LogConsoleFragment console = (LogConsoleFragment) TestApp.fragment(act, "pad_console_fragment");
        assertNotNull(console);
        chrome.onConsoleMessage(new ConsoleMessage("hello", "p", 1, ConsoleMessage.MessageLevel.LOG));
        chrome.onConsoleMessage(new ConsoleMessage("bad", "p", 2, ConsoleMessage.MessageLevel.ERROR));
        chrome.onConsoleMessage(new ConsoleMessage("hello again", "p", 3, ConsoleMessage.MessageLevel.WARNING));
        TestApp.idleUntil(() -> console.consoleAdapter.getItemCount() == 3, 3000);
        assertEquals("LOG ERROR WARNING", levels(console));

        // the level icons filter; the keyword search keeps the enabled levels' rows that hold the word
        tap(console.warningIcon);
        // The warning icon toggles the WARNING level off.
        assertEquals("LOG ERROR", levels(console));
        console.searchInput.setText("hel");
        // "hel" matches "hello" but not "bad", and WARNING is still off, so only the LOG row
        // stays.
        assertEquals("LOG", levels(console));
        tap(console.warningIcon);
        console.searchInput.setText("hello");
        // With WARNING back on, "hello" matches both "hello" and "hello again"; the ERROR row
        // "bad" drops out.
        assertEquals("LOG WARNING", levels(console));

        // a tap on a cut row opens the whole text over the panes; copy, close, and the panes go on
        console.searchInput.setText("");
        String longText = new String(new char[620]).replace('\0', 'y');
        chrome.onConsoleMessage(new ConsoleMessage(longText, "p", 4, ConsoleMessage.MessageLevel.LOG));
        TestApp.idleUntil(() -> console.consoleAdapter.getItemCount() == 4, 3000);
        // With the search cleared and every level on, row 3 is the long LOG message.
        tap(row(console.consoleRecycler, 3));
        TestApp.idleUntil(() -> TestApp.fragment(act, "console_popup_fragment") != null, 3000);
        View popup = TestApp.fragment(act, "console_popup_fragment").getView();
        // The popup is attached to the activity's root layout, above the panes rather than inside
        // one.
        assertEquals(R.id.activity_layout, ((View) popup.getParent()).getId());
        tap(popup.findViewById(R.id.img_copy));
        assertEquals(longText, clip());
        tap(popup.findViewById(R.id.console_popup_close_btn));
        TestApp.idleUntil(() -> TestApp.fragment(act, "console_popup_fragment") == null, 3000);
        assertTrue(TestApp.fragment(act, "console_popup_fragment") == null);
        tap(console.warningIcon);
        // WARNING is off again, leaving the first LOG, the ERROR and the long LOG.
        assertEquals("LOG ERROR LOG", levels(console));

        console.inputConsole.setText("document.title");
        tap(console.enterConsole);
        // On the pad, too, the command is wrapped in console.log and loaded as a javascript: URL.
        assertEquals("javascript:console.log(document.title);", shadowOf(web).getLastLoadedUrl());
        // The sent command is also the first entry of the model's pendingLines.
        assertEquals("document.title", ConsoleModel.ModelHolder.INSTANCE.pendingLines.getFirst());
    }
}

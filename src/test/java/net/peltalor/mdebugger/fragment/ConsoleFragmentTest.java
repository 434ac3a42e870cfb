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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
            b.append(log.get("type").equals("1") ? log.get("level") : log.get("type")).append(' ');
        }
        return b.toString().trim();
    }

    static void tap(View v) throws InterruptedException {
        Thread.sleep(350); // the app's debounced buttons ignore taps within 300 ms
        v.performClick();
        TestApp.idleUntil(() -> false, 300);
    }

    static View row(RecyclerView list, int i) throws InterruptedException {
        TestApp.idleUntil(() -> list.getChildCount() > i, 3000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void phoneConsole() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        DebugFragment debug = TestApp.openDebugPage(act, "https://api.webtool.example:9443/page");
        WebView web = WebMenuFragment.webView;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        tap(((android.view.ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(2)).getChildAt(0));
        TestApp.idleUntil(() -> TestApp.fragment(act, "console_fragment") != null, 5000);
        ConsoleFragment console = (ConsoleFragment) TestApp.fragment(act, "console_fragment");
        assertNotNull(console);

        String longText = new String(new char[620]).replace('\0', 'x');
        chrome.onConsoleMessage(new ConsoleMessage("hello", "p", 1, ConsoleMessage.MessageLevel.LOG));
        chrome.onConsoleMessage(new ConsoleMessage("bad", "p", 2, ConsoleMessage.MessageLevel.ERROR));
        chrome.onConsoleMessage(new ConsoleMessage(longText, "p", 3, ConsoleMessage.MessageLevel.WARNING));
        TestApp.idleUntil(() -> console.consoleAdapter.getItemCount() == 3, 3000);
        assertEquals("LOG ERROR WARNING", levels(console));
        System.out.println("TUTORIAL " + act.getSupportFragmentManager().getFragments());
    }
}

/*
 * Robolectric tests of the HTML source viewer, which shows the page's HTML in parts of 3000
 * characters. openWithHtml hands the HTML to the app through its "Android" JavaScript interface,
 * as the page's script would. On the phone, the next part is added when the scroll view is drawn
 * at its bottom; on the pad, a More button adds it. The last test drives ScrollEndHandler through
 * HtmlScrollRunnable directly, without an activity. Copy always puts the whole HTML on the
 * clipboard, not only the part on show.
 */
package net.peltalor.mdebugger.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.utils.BottomCheckScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.HtmlScrollRunnable;
import app.console.data.ConsoleModel;
import app.floating.FloatingMenuManager;
import app.syntax.SyntaxHighlightEditor;

import static net.peltalor.mdebugger.fragment.ConsoleFragmentTest.clip;
import static net.peltalor.mdebugger.fragment.ConsoleFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlFragmentTest {

    /** A page of about 7000 characters, each line different. */
    static String page() {
        // The loop runs while the text is shorter than 7000, so the page ends just past 7000
        // characters. That gives three parts: 0 to 3000, 3000 to 6000 and the short rest. Each
        // line holds its index, so a part taken from the wrong offset would not match.
        StringBuilder b = new StringBuilder("<html><body>\n");
        for (int i = 0; b.length() < 7000; i++) {
            b.append("<p class=\"row\">line ").append(i).append("</p>\n");
        }
        return b.append("</body></html>").toString();
    }

    /** Opens the debug page and hands it the page's HTML as the engine does on load (getHtml). */
    static MainActivity openWithHtml(String html) throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        TestApp.openDebugPage((FragmentActivity) act, "https://api.webtool.example:9443/page");
        // The debug page's static WebView carries the "Android" interface object the app
        // registered. Its getHtml is called with the page text next.
        WebView web = app.floating.WebMenuFragment.webView;
        ((DebugFragment.ScriptInterface) shadowOf(web).getJavascriptInterface("Android")).getHtml(html);
        return act;
    }

    @Test
    public void phoneShowsPartsAsTheScrollReachesTheBottomAndCopies() throws Exception {
        String html = page();
        MainActivity act = openWithHtml(html);
        // Horizontal floating-menu item 3 opens the HTML viewer on the phone.
        tap(((ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(3)).getChildAt(0));
        TestApp.idleUntil(() -> TestApp.fragment(act, "html_fragment") != null, 5000);
        HtmlFragment page = (HtmlFragment) TestApp.fragment(act, "html_fragment");
        assertNotNull(page);
        // Opening the viewer also asks the page for its HTML again, by loading this javascript:
        // URL.
        assertEquals("javascript:window.Android.getHtml(document.documentElement.outerHTML.toString());",
                shadowOf(app.floating.WebMenuFragment.webView).getLastLoadedUrl());
        // Only the first 3000 characters are shown at first.
        assertEquals(html.substring(0, 3000), page.editText.getText().toString());
        // Syntax colouring is added as ForegroundColorSpans after the text is set, so the test
        // waits until at least one span appears.
        TestApp.idleUntil(() -> page.editText.getText().getSpans(0, 3000, ForegroundColorSpan.class).length > 0, 3000);
        assertTrue(page.editText.getText().getSpans(0, 3000, ForegroundColorSpan.class).length > 0);

        // the scroll view notices its bottom on a draw: the next part is appended
        BottomCheckScrollView scroll = page.htmlScrollView;
        // A small bitmap canvas exists only so draw() can run. The first draw at the top adds
        // nothing; the second, after scrolling to the child's height, is at the bottom and adds
        // the next part.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        scroll.draw(canvas);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.draw(canvas);
        TestApp.idleUntil(() -> page.editText.length() > 3000, 3000);
        // The second part follows straight on, so the text is now exactly the first 6000
        // characters.
        assertEquals(html.substring(0, 6000), page.editText.getText().toString());

        // the top button scrolls up; copy (menu item 3) puts the whole HTML on the clipboard; close leaves
        tap(page.scrollToTopButton);
        // The top button scrolls at once rather than smoothly, so the position is 0 straight away.
        assertEquals(0, scroll.getScrollY());
        // Vertical item 3 is Copy. It copies the full HTML even though only 6000 characters are
        // shown.
        tap(((ViewGroup) FloatingMenuManager.SingletonHolder.INSTANCE.verticalItems.get(3)).getChildAt(0));
        assertEquals(html, clip());
        // The close button removes the fragment, so its tag no longer finds it.
        tap(page.getView().findViewById(R.id.title_bar_close));
        assertEquals(null, TestApp.fragment(act, "html_fragment"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padMoreButtonAppendsTheNextPart() throws Exception {
        String html = page();
        MainActivity act = openWithHtml(html);
        // On the pad, the menu's HTML button opens the viewer under its own tag.
        tap(TestApp.fragment(act, "pad_menu").getView().findViewById(R.id.btn_html));
        TestApp.idleUntil(() -> TestApp.fragment(act, "pad_html_fragment") != null, 5000);
        HtmlFragment page = (HtmlFragment) TestApp.fragment(act, "pad_html_fragment");
        assertEquals(html.substring(0, 3000), page.editText.getText().toString());
        tap(page.getView().findViewById(R.id.html_more));
        TestApp.idleUntil(() -> page.editText.length() > 3000, 3000);
        assertEquals(html.substring(0, 6000), page.editText.getText().toString());
        // The third part is shorter than 3000 and ends at the end of the HTML, so the whole page
        // is shown afterwards.
        tap(page.getView().findViewById(R.id.html_more));
        TestApp.idleUntil(() -> page.editText.length() > 6000, 3000);
        assertEquals(html, page.editText.getText().toString());
        // The pad's Copy button also copies the whole HTML.
        tap(TestApp.fragment(act, "pad_menu").getView().findViewById(R.id.btn_copy));
        assertEquals(html, clip());
    }

    /** Each part starts where the last ended and is at most 3000 characters; the last is clamped to the end. */
    @Test
    public void partsFollowOneAnotherToTheEnd() {
        String html = page();
        // The whole page goes in the shared model, which is the only place this test puts the text
        // that the handler then appends.
        ConsoleModel.ModelHolder.INSTANCE.html = html;
        HtmlFragment page = new HtmlFragment();
        // With no view created, the editor is built by hand, with no attribute set, and given the
        // first part as if it were shown.
        page.editText = new SyntaxHighlightEditor(org.robolectric.RuntimeEnvironment.getApplication(), null);
        page.editText.setText(html.substring(0, 3000));
        HtmlFragment.ScrollEndHandler handler = new HtmlFragment.ScrollEndHandler(page);
        // Running the runnable on the test thread adds one part synchronously. maxPreviewLength
        // goes from 3000 to 6000, then to the HTML's length, not to 9000.
        new HtmlScrollRunnable(handler, html.length()).run();
        assertEquals(6000, page.maxPreviewLength);
        new HtmlScrollRunnable(handler, html.length()).run();
        assertEquals(html.length(), page.maxPreviewLength);
        assertEquals(html, page.editText.getText().toString());
    }
}

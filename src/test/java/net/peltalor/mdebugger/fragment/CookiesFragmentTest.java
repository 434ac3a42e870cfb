/*
 * Walks the cookie pages end to end on the phone layout and on a large landscape layout, checking
 * each step against CookieManager, which is replaced by the PageCookieManager shadow. Both tests
 * set sid and lang, open the list in their own way, and then run the same walk. Each passes its
 * own fragment tags, a Runnable that opens the add page, and the id of the edit button. The walk's
 * steps depend on each other, because each edit moves rows in the list. await, row and confirm
 * poll the looper through TestApp.idleUntil until a page is resumed or a row is laid out, so the
 * test can touch views right after clicks that start transactions.
 */
package net.peltalor.mdebugger.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.popup.CommonPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.floating.FloatingMenuManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cookie pages on both layouts: list, detail, edit, delete and add, against CookieManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCookieManager.class)
public class CookiesFragmentTest {
    /**
     * Both the debug page and the cookie store use this URL, so the cookies set under it are the
     * ones the pages list, and the URL is shown at list position 0.
     */
    static final String PAGE = "https://api.webtool.example:9443/page";

    @Test
    public void phonePagesWorkOnThePageCookies() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        assertNotNull(TestApp.openDebugPage(act, PAGE));
        // Clearing after the page is open leaves just the two cookies set here, which gives four
        // list rows.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().setCookie(PAGE, "sid=abc");
        CookieManager.getInstance().setCookie(PAGE, "lang=en");
        // the debug page's floating menu: horizontal item 1 is the cookie list
        FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(1).getChildAt(0).performClick();
        // the first list shows the cookie tutorial
        await(act, "cookies_fragment");
        // The first opening of the list shows the tutorial of type "cookies".
        assertEquals("cookies", net.peltalor.mdebugger.popup.TutorialPopup.type);
        assertTrue(d.b.a.b.d.n.s.a(act, "COOKIES_TUTORIAL", false));
        // The phone layout uses the plain tags and title_bar_edit as its edit button.
        walk(act, "cookies_fragment", "cookies_detail_fragment", "cookies_edit_fragment", () -> {
            // the cookie page's floating menu: vertical item 4 opens the add page
            FloatingMenuManager.SingletonHolder.INSTANCE.verticalItems.get(4).getChildAt(0).performClick();
        }, "cookies_add_fragment", R.id.title_bar_edit);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padPagesWorkOnThePageCookies() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        // Here the cookies are set before the page opens.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().setCookie(PAGE, "sid=abc");
        CookieManager.getInstance().setCookie(PAGE, "lang=en");
        TestApp.openDebugPage(act, PAGE);
        // On this layout the cookie list is opened from the menu fragment tagged pad_menu instead
        // of the floating menu.
        app.debug.fragment.MenuFragment menu = (app.debug.fragment.MenuFragment) TestApp.fragment(act, "pad_menu");
        // the page's cookies are read when it has loaded
        shadowOf(app.floating.WebMenuFragment.webView).getWebViewClient().onPageFinished(app.floating.WebMenuFragment.webView, PAGE);
        menu.menuView.findViewById(R.id.btn_cookie).performClick();
        walk(act, "pad_cookie_fragment", "pad_cookies_detail_fragment", "pad_cookies_edit_fragment", () ->
                TestApp.fragment(act, "pad_cookie_fragment").getView().findViewById(R.id.img_cookie_add).performClick(),
                "pad_cookie_add_fragment", R.id.img_edit);
    }

    /** From the open list: detail of the first cookie, edit its value, delete the other, add a new one. */
    private static void walk(MainActivity act, String listTag, String detailTag, String editTag, Runnable openAdd,
                             String addTag, int editButton) throws Exception {
        CookiesFragment list = (CookiesFragment) await(act, listTag);
        // URL row, hint row, one row per cookie
        assertEquals(4, list.cookiesAdapter.getItemCount());
        assertEquals(PAGE, ((TextView) row(list.cookiesRecyclerView, 0).findViewById(R.id.cookies_add_url)).getText().toString());
        assertEquals("sid", cell(row(list.cookiesRecyclerView, 2), 0));

        // Position 2 is sid, the first cookie set.
        row(list.cookiesRecyclerView, 2).findViewById(R.id.cookies_data_item_layout).performClick();
        CookiesDetailFragment detail = (CookiesDetailFragment) await(act, detailTag);
        assertEquals("abc", ((TextView) row(detail.detailRecycler, 1).findViewById(R.id.cookies_detail_contents)).getText().toString());
        // A long press copies the row as label, colon and value with no space: "Value:abc".
        row(detail.detailRecycler, 1).findViewById(R.id.cookies_detail_item_layout).performLongClick();
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Value:abc", clip.getPrimaryClip().getItemAt(0).getText().toString());

        detail.getView().findViewById(editButton).performClick();
        CookiesEditFragment edit = (CookiesEditFragment) await(act, editTag);
        ((EditText) row(edit.editRecycler, 1).findViewById(R.id.cookies_edit_item_contents)).setText("xyz");
        edit.saveButton.performClick();
        // Saving closes both the edit page and the detail page, leaving the list in front.
        TestApp.idleUntil(() -> TestApp.fragment(act, editTag) == null && TestApp.fragment(act, detailTag) == null, 5000);
        // the old cookie is expired and the new one set, so it comes last
        assertEquals("lang=en; sid=xyz", CookieManager.getInstance().getCookie(PAGE));
        // sid moved behind lang, so it now sits at position 3 with value xyz.
        assertEquals("xyz", cell(row(list.cookiesRecyclerView, 3), 1));

        // delete "lang" after the confirm popup
        row(list.cookiesRecyclerView, 2).findViewById(R.id.cookies_data_item_layout).performClick();
        await(act, detailTag).getView().findViewById(editButton).performClick();
        edit = (CookiesEditFragment) await(act, editTag);
        edit.deleteButton.performClick();
        confirm(act);
        TestApp.idleUntil(() -> TestApp.fragment(act, editTag) == null, 5000);
        assertEquals("sid=xyz", CookieManager.getInstance().getCookie(PAGE));
        // One cookie row is left, plus the URL row and the hint row.
        assertEquals(3, list.cookiesAdapter.getItemCount());

        // add: an empty name is refused with its message, a full one is saved
        openAdd.run();
        // Row 0 of the add page is the name and row 1 is the value. Only the value is filled
        // first.
        app.base.CookiesAddFragment add = (app.base.CookiesAddFragment) await(act, addTag);
        ((EditText) row(add.cookiesRecycler, 1).findViewById(R.id.cookies_edit_item_contents)).setText("v1");
        add.saveButton.performClick();
        // A save with an empty name shows the toast, keeps the page open and leaves the store
        // unchanged.
        assertEquals(act.getString(R.string.cookies_add_data_null_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("sid=xyz", CookieManager.getInstance().getCookie(PAGE));
        ((EditText) row(add.cookiesRecycler, 0).findViewById(R.id.cookies_edit_item_contents)).setText("k1");
        add.saveButton.performClick();
        TestApp.idleUntil(() -> TestApp.fragment(act, addTag) == null, 5000);
        // k1 is set last, so it is listed after sid.
        assertEquals("sid=xyz; k1=v1", CookieManager.getInstance().getCookie(PAGE));
        assertEquals(4, list.cookiesAdapter.getItemCount());
        assertNull(TestApp.fragment(act, addTag));
    }

    /** The value shown in a cookie row's cell i (0 the name, 1 the value). */
    static String cell(View row, int i) {
        // Each child of the item layout is one cell, and its text sits in item_data_value.
        View cell = ((android.view.ViewGroup) row.findViewById(R.id.cookies_data_item_layout)).getChildAt(i);
        return ((TextView) cell.findViewById(R.id.item_data_value)).getText().toString();
    }

    static Fragment await(MainActivity act, String tag) throws Exception {
        // Waits up to 5000 ms until the fragment exists and is resumed, because one that was added
        // but not yet resumed may have no view. The assert fails with the tag as its message.
        TestApp.idleUntil(() -> TestApp.fragment(act, tag) != null && TestApp.fragment(act, tag).isResumed(), 5000);
        Fragment f = TestApp.fragment(act, tag);
        assertNotNull(tag, f);
        return f;
    }

    static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView lays rows out on a later pass after the data changes, so this polls up to
        // 2000 ms for the holder at the given position.
        TestApp.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void confirm(MainActivity act) throws Exception {
        // Waits for the popup under CommonPopup.DIALOG_TAG, presses its positive button, and then
        // waits up to 2000 ms for it to close so the next step sees the page after the action.
        CommonPopup popup = (CommonPopup) await(act, CommonPopup.DIALOG_TAG);
        popup.positiveButton.performClick();
        TestApp.idleUntil(() -> TestApp.fragment(act, CommonPopup.DIALOG_TAG) == null, 2000);
    }
}

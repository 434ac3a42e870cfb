/*
 * Tests the cookie edit page with CookieManager replaced by the PageCookieManager shadow: renaming
 * a cookie, deleting the last one, showing the pages again, and how the two edit adapters handle
 * recycled view holders. openEdit reaches the edit page the way a user would, going from the debug
 * page to the cookie list, then the detail page, then the edit page. The three page tests build on
 * it after signing in and launching. form, rebind and marks test CookiesEditAdapter and
 * CookiesEditMapAdapter alone, with no activity. PAGE, await, row and confirm are shared with
 * CookiesFragmentTest, so both classes wait for pages and rows in the same way.
 */
package net.peltalor.mdebugger.fragment;

import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.TreeMap;

import app.clear.CookiesEditAdapter;
import app.clear.CookiesEditMapAdapter;
import app.console.data.CookieItem;
import app.floating.FloatingMenuManager;

import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.PAGE;
import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.await;
import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.confirm;
import static net.peltalor.mdebugger.fragment.CookiesFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The edit page's save and delete rules (phone). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCookieManager.class)
public class CookiesEditFragmentTest {

    /** Signs in, opens the debug page with the given cookies and the edit page of the first. */
    static CookiesEditFragment openEdit(MainActivity act, String... cookies) throws Exception {
        assertNotNull(TestApp.openDebugPage(act, PAGE));
        // Cookies are cleared only after the page is open and then set in argument order, so the
        // list holds exactly the given cookies.
        CookieManager.getInstance().removeAllCookies(null);
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(PAGE, cookie);
        }
        // Item 1 of the floating menu's horizontal row opens the cookie list.
        FloatingMenuManager.SingletonHolder.INSTANCE.horizontalItems.get(1).getChildAt(0).performClick();
        CookiesFragment list = (CookiesFragment) await(act, "cookies_fragment");
        // Positions 0 and 1 are the URL row and the hint row, so position 2 is the first cookie
        // given.
        row(list.cookiesRecyclerView, 2).findViewById(R.id.cookies_data_item_layout).performClick();
        // await returns only once the detail page is resumed, so its view and title-bar edit
        // button exist before the click.
        await(act, "cookies_detail_fragment").getView().findViewById(R.id.title_bar_edit).performClick();
        return (CookiesEditFragment) await(act, "cookies_edit_fragment");
    }

    @Test
    public void saveUnderANewNameReplacesTheOldCookie() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        // Row 2 is sid, so the edit page opens on sid=abc.
        CookiesEditFragment edit = openEdit(act, "sid=abc", "lang=en");
        ((EditText) row(edit.editRecycler, 0).findViewById(R.id.cookies_edit_item_contents)).setText("session");
        // Row 0 is the Name field. Saving a new name removes sid and sets session=abc, and the
        // cookie set last is listed last, which gives "lang=en; session=abc".
        edit.saveButton.performClick();
        // The edit page closes when the save finishes, so the cookie store is read only after it
        // is gone, waiting at most 5000 ms.
        TestApp.idleUntil(() -> TestApp.fragment(act, "cookies_edit_fragment") == null, 5000);
        assertEquals("lang=en; session=abc", CookieManager.getInstance().getCookie(PAGE));
    }

    @Test
    public void detailAndEditShownAgainKeepTheirRows() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        CookiesEditFragment edit = openEdit(act, "sid=abc");
        int editRows = edit.editAdapter.getItemCount();
        // After the edit page is shown again, its adapter must hold the same number of rows, not
        // the old rows plus a new set.
        SettingFragmentTest.reshow(act, "cookies_edit_fragment");
        assertEquals(editRows, edit.editAdapter.getItemCount());
        // The detail page is still held in the fragment manager under the edit page, so it can be
        // found by tag and checked in the same way.
        CookiesDetailFragment detail = (CookiesDetailFragment) TestApp.fragment(act, "cookies_detail_fragment");
        int detailRows = detail.detailAdapter.getItemCount();
        SettingFragmentTest.reshow(act, "cookies_detail_fragment");
        assertEquals(detailRows, detail.detailAdapter.getItemCount());
    }

    @Test
    public void deletingTheLastCookieEmptiesTheList() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        CookiesEditFragment edit = openEdit(act, "sid=abc");
        // Delete asks first, and confirm presses the popup's positive button.
        edit.deleteButton.performClick();
        confirm(act);
        TestApp.idleUntil(() -> TestApp.fragment(act, "cookies_edit_fragment") == null, 5000);
        // With the only cookie gone, getCookie returns null, and the detail page of the deleted
        // cookie is closed as well.
        assertNull(CookieManager.getInstance().getCookie(PAGE));
        assertNull(TestApp.fragment(act, "cookies_detail_fragment"));
        CookiesFragment list = (CookiesFragment) TestApp.fragment(act, "cookies_fragment");
        // only the URL row and the "no cookies" hint are left
        assertEquals(2, list.cookiesAdapter.getItemCount());
        // The hint row at position 1 now shows the add-data text.
        assertEquals(act.getString(R.string.cookies_add_data_info),
                ((TextView) row(list.cookiesRecyclerView, 1).findViewById(R.id.cookies_add_info_txt)).getText().toString());
    }

    /** The rows "Name" and "Value" of the edit forms, both of the given type. */
    static ArrayList<CookieItem> form(int type, String name, String value) {
        // Both rows share the given type. The tests below use 1 for text rows and 2 for on/off
        // rows.
        ArrayList<CookieItem> items = new ArrayList<>();
        items.add(new CookieItem(type, "Name", name));
        items.add(new CookieItem(type, "Value", value));
        return items;
    }

    /** One holder bound to each position in turn, as scrolling recycles it. */
    static RecyclerView.ViewHolder rebind(RecyclerView.Adapter adapter, int... positions) {
        // The holder is made for the view type of the first position and then bound to every
        // position in order, as RecyclerView reuses one view when another of the same type scrolls
        // in. A bare FrameLayout is enough as the parent for inflation.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            adapter.onBindViewHolder(holder, position);
        }
        return holder;
    }

    static String marks(RecyclerView.ViewHolder holder) {
        // Gives "on", "off", "onoff" or "", so one equality check also catches a holder that kept
        // the mark from an earlier binding.
        return (holder.itemView.findViewById(R.id.cookies_edit_radio_on).isSelected() ? "on" : "")
                + (holder.itemView.findViewById(R.id.cookies_edit_radio_off).isSelected() ? "off" : "");
    }

    @Test
    public void recycledTextRowEditsOnlyItsNewRow() {
        ArrayList<CookieItem> added = form(1, "k1", "v1");
        // After binding 0 then 1, the typed text must reach only item 1: the result "k1 xyz" shows
        // that item 0 kept its value.
        RecyclerView.ViewHolder holder = rebind(new CookiesEditAdapter(added), 0, 1);
        ((EditText) holder.itemView.findViewById(R.id.cookies_edit_item_contents)).setText("xyz");
        assertEquals("k1 xyz", added.get(0).value + " " + added.get(1).value);

        CookiesEditMapAdapter edit = new CookiesEditMapAdapter(form(1, "sid", "abc"));
        holder = rebind(edit, 0, 1);
        ((EditText) holder.itemView.findViewById(R.id.cookies_edit_item_contents)).setText("xyz");
        // The map adapter writes edits into valueMap keyed by row name rather than into the list.
        // The TreeMap sorts the keys, giving the fixed string with Name before Value.
        assertEquals("{Name=sid, Value=xyz}", new TreeMap<>(edit.valueMap).toString());
    }

    @Test
    public void booleanRowMarksItsOwnValue() {
        // Row 0 holds "true" and row 1 holds "false".
        ArrayList<CookieItem> flags = form(2, "true", "false");
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new CookiesEditAdapter(flags), new CookiesEditMapAdapter(flags)}) {
            // A holder bound last to "false" must show only off, and one bound last to "true" only
            // on, whichever row it held before.
            assertEquals("off", marks(rebind(adapter, 0, 1)));
            assertEquals("on", marks(rebind(adapter, 1, 0)));
        }
    }
}

/*
 * Tests the floating menu. On a real debug page, opening the main button attaches the sub layout
 * and items into the page's contentLayout, and the console item opens the console fragment and
 * closes the menu. menuOn builds a bare FragmentActivity whose ConstraintLayout carries a given
 * id, sets MainActivity2.instance and runs setupMenu, so the layout id alone decides which
 * horizontal and vertical items appear. Further tests check that the back button hides while the
 * menu is open, and that a drag snaps the button to one of ten places, each with its own layout
 * mode.
 */
package app.floating;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.phone.fragment.PhoneDebugFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.MainActivity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuManagerTest {

    @Before
    public void freshMenu() {
        // The static menu is cleared so that each test builds its own menu.
        FabMenu.instance = null;
    }

    @Test
    public void debugPageMenuOpensAndItsConsoleItemOpensTheConsole() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        PhoneDebugFragment debugPage = (PhoneDebugFragment) TestApp.openDebugPage(activity, "https://site.example/");
        FloatingMenuManager manager = FloatingMenuManager.SingletonHolder.INSTANCE;
        FabMenu fab = manager.menuFab;

        manager.mainMenu.findViewById(R.id.floating_btn).performClick();
        assertTrue(fab.mainFabOpen);
        // When open, the sub layout and the expanded items hang in the debug page's contentLayout;
        // after the console item closes the menu, the sub layout is detached.
        assertEquals(debugPage.contentLayout, fab.subLayout.getParent());
        assertEquals(debugPage.contentLayout, fab.expandedItems.get(2).getParent());

        fab.expandedItems.get(2).findViewById(R.id.floating_btn).performClick();
        assertTrue(TestApp.idleUntil(() -> TestApp.fragment(activity, "console_fragment") != null, 5000));
        assertFalse(fab.mainFabOpen);
        assertEquals(null, fab.subLayout.getParent());
    }

    /**
     * Static so that a test can use the activity that the last menuOn call built, e.g. for
     * setupBackMenu.
     */
    private static FragmentActivity host;

    /** The manager's menu on a page whose content layout has this id. */
    private static FloatingMenuManager menuOn(int layoutId) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // MainActivity2.instance is pointed at the new host before setupMenu runs.
        MainActivity2.instance = host;
        ConstraintLayout layout = new ConstraintLayout(host);
        layout.setId(layoutId);
        host.setContentView(layout);
        FloatingMenuManager manager = new FloatingMenuManager();
        manager.setupMenu(host, layout, null);
        // Idling runs work posted during setup before the test reads the items.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return manager;
    }

    /**
     * Items are compared by their icon resources, which keeps the expected lists readable.
     */
    private static List<Integer> icons(ArrayList<FloatingMenu> items) {
        List<Integer> icons = new ArrayList<>();
        for (FloatingMenu item : items) {
            icons.add(item.item.iconRes);
        }
        return icons;
    }

    @Test
    public void eachPageGetsItsItems() {
        List<Integer> tools = Arrays.asList(R.drawable.floating_icon_header, R.drawable.floating_icon_cookie,
                R.drawable.floating_icon_console, R.drawable.floating_icon_html);
        FloatingMenuManager urlList = menuOn(R.id.url_list_layout);
        // The url-list page gets no horizontal items and only the setting item.
        assertEquals(Arrays.asList(), icons(urlList.horizontalItems));
        assertEquals(Arrays.asList(R.drawable.setting), icons(urlList.verticalItems));

        FloatingMenuManager html = menuOn(R.id.html_layout);
        assertEquals(tools, icons(html.horizontalItems));
        assertEquals(Arrays.asList(R.drawable.setting, R.drawable.url_list, R.drawable.floating_icon_share,
                R.drawable.floating_icon_copy), icons(html.verticalItems));

        assertEquals(Arrays.asList(R.drawable.setting, R.drawable.url_list, R.drawable.floating_icon_delete,
                R.drawable.floating_icon_share, R.drawable.floating_icon_cookieplus), icons(menuOn(R.id.cookies_layout).verticalItems));
        assertEquals(Arrays.asList(R.drawable.setting, R.drawable.url_list, R.drawable.floating_icon_delete,
                R.drawable.floating_icon_share, R.drawable.floating_icon_filter), icons(menuOn(R.id.console_layout).verticalItems));
        FloatingMenuManager debug = menuOn(R.id.debug_layout);
        assertEquals(tools, icons(debug.horizontalItems));
        assertEquals(Arrays.asList(R.drawable.setting, R.drawable.url_list, R.drawable.floating_icon_delete,
                R.drawable.floating_icon_share), icons(debug.verticalItems));
        // the page's listener tells the items apart by their depth
        assertEquals(3, debug.menuFab.verticalMenuItems.get(3).depth);
    }

    @Test
    public void backButtonHidesWhileTheMenuIsOpen() {
        FloatingMenuManager manager = menuOn(R.id.debug_layout);
        // The back menu is set up on the same layout, and setExpanded(true) makes it visible
        // before the menu is opened.
        manager.setupBackMenu(host, manager.layout, null);
        manager.setExpanded(true);
        assertEquals(View.VISIBLE, manager.backMenu.getVisibility());

        // Opening the menu hides the back button, and tapping the sub layout closes the menu and
        // shows it again.
        manager.mainMenu.findViewById(R.id.floating_btn).performClick();
        assertEquals(View.GONE, manager.backMenu.getVisibility());
        manager.menuFab.subLayout.performClick();
        assertFalse(manager.menuFab.mainFabOpen);
        assertEquals(View.VISIBLE, manager.backMenu.getVisibility());

        // SystemClock.sleep advances Robolectric's clock by 400 ms before the menu is opened
        // again.
        SystemClock.sleep(400);
        manager.mainMenu.findViewById(R.id.floating_btn).performClick();
        // Item 0 (setting) also closes the menu, and the back button comes back.
        manager.menuFab.verticalMenuItems.get(0).findViewById(R.id.floating_btn).performClick();
        assertFalse(manager.menuFab.mainFabOpen);
        assertEquals(View.VISIBLE, manager.backMenu.getVisibility());
    }

    private static void touch(View button, int action, float x, float y) {
        // A single-pointer event at view-local x and y with downTime 0; it is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragSnapsToOneOfTenPlaces() throws Exception {
        FloatingMenuManager manager = menuOn(R.id.debug_layout);
        FabMenu fab = manager.menuFab;
        FloatingMenu button = manager.mainMenu;
        View handle = button.findViewById(R.id.floating_btn);
        // left uses integer division before widening to float, e.g. a margin of 30 px gives 7.0.
        // right is the screen width minus the margin.
        int margin = (int) host.getResources().getDimension(R.dimen.mainMenuMargin);
        float row = fab.rowHeight;
        float half = manager.layout.getWidth() / 2f;
        float left = margin / 4, right = host.getResources().getDisplayMetrics().widthPixels - margin;
        float[] rowsY = {fab.topRowY, fab.secondRowY, fab.thirdRowY, fab.fourthRowY, fab.bottomRowY};
        // The modes of the five rows from top to bottom, for the left column and the right column.
        int[] leftModes = {1, 8, 9, 10, 3};
        int[] rightModes = {2, 5, 6, 7, 4};
        for (int column = 0; column < 2; column++) {
            for (int r = 0; r < 5; r++) {
                // drop the button's corner in the middle of the row's band, left or right of the middle
                float x = column == 0 ? half / 2 : half * 1.5f;
                float y = row * r + row / 2;
                touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
                touch(handle, MotionEvent.ACTION_MOVE, x, y + handle.getHeight());
                // During the move the button follows the finger's x before any snapping.
                assertEquals(x, button.getX(), 0.5f);
                touch(handle, MotionEvent.ACTION_UP, x, y + handle.getHeight());
                // Lets the snap finish before the mode and the position are read.
                TestApp.idleUntil(() -> false, 600);
                assertEquals((column == 0 ? leftModes : rightModes)[r], fab.menuLayoutMode);
                // After release the button sits at the column's edge and at the row's fixed y,
                // whatever the drop point inside the band was.
                assertEquals(column == 0 ? left : right, button.getX(), 0.5f);
                assertEquals(rowsY[r], button.getY(), 0.5f);
            }
        }
    }
}

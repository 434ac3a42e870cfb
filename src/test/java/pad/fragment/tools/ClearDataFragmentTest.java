/*
 * Opens ClearDataFragment in a pad-sized landscape configuration once per clear row, reseeding
 * data through ClearFragmentTest.seed before each round, clicking the row and comparing what is
 * left with ClearFragmentTest.EXPECTED at the same index. Each click must also dismiss the dialog,
 * and the order of rows has to match the order of EXPECTED.
 */
package pad.fragment.tools;

import android.webkit.WebView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.floating.FabMenu;
import app.ui.clear.ClearFragmentTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ClearDataFragmentTest {

    @Test
    public void eachPadRowClearsJustWhatItNames() throws Exception {
        FabMenu.instance = null;
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        int[] rows = {R.id.clear_all_layout, R.id.clear_console_layout, R.id.clear_cookie_layout,
                R.id.clear_header_layout, R.id.clear_history_layout, R.id.clear_cache_layout};
        for (int row = 0; row < rows.length; row++) {
            ClearFragmentTest.seed();
            WebView webView = new WebView(activity);
            ClearDataFragment dialog = new ClearDataFragment(webView);
            dialog.show(activity.getSupportFragmentManager(), "clear_dialog");
            // Runs the pending show transaction so getView is no longer null for the click below.
            ShadowLooper.idleMainLooper();
            dialog.getView().findViewById(rows[row]).performClick();
            // Lets the clearing work and the dismissal posted by the click finish before checking.
            ShadowLooper.idleMainLooper();
            assertArrayEquals("row " + row, ClearFragmentTest.EXPECTED[row], ClearFragmentTest.left(webView));
            assertFalse(dialog.isAdded());
        }
        // Only the latest toast is checked, which belongs to the cache row, the last in rows.
        assertEquals(activity.getString(R.string.clear_toast, "Cache"), ShadowToast.getTextOfLatestToast());
    }
}

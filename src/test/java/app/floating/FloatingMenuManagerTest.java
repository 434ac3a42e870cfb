package app.floating;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.phone.fragment.PhoneDebugFragment;
import net.peltalor.mdebugger.phone.fragment.PhoneUrlListWBFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.JoinWebFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuManagerTest {

    /** Signs in, opens the phone debug page for a URL through the site list's moveUrl link; returns it. */
    static PhoneDebugFragment openDebugPage(MainActivity activity) throws Exception {
        TestApp.idleUntil(() -> debugHost(activity, PhoneUrlListWBFragment.class) != null, 15000);
        JoinWebFragment list = (JoinWebFragment) debugHost(activity, PhoneUrlListWBFragment.class);
        JoinWebFragment.handleUrl(list, "mdebugger://moveUrl?url=https://site.example/", list.webView2);
        TestApp.idleUntil(() -> debugHost(activity, PhoneDebugFragment.class) != null, 15000);
        PhoneDebugFragment page = (PhoneDebugFragment) debugHost(activity, PhoneDebugFragment.class);
        assertNotNull(page);
        return page;
    }

    static Fragment debugHost(MainActivity activity, Class<?> type) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void openMenuOnDebugPageAndPickConsole() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        PhoneDebugFragment page = openDebugPage(activity);
        FloatingMenuManager manager = FloatingMenuManager.SingletonHolder.INSTANCE;
        FabMenu fab = manager.menuFab;
        manager.mainMenu.findViewById(R.id.floating_btn).performClick();
        TestApp.idleUntil(() -> false, 300);
        assertTrue(fab.mainFabOpen);
        assertEquals(page.contentLayout, fab.subLayout.getParent());
        assertEquals(4, fab.expandedItems.size());
        fab.expandedItems.get(2).findViewById(R.id.floating_btn).performClick();
        TestApp.idleUntil(() -> TestApp.fragment(activity, "console_fragment") != null, 5000);
        assertNotNull(TestApp.fragment(activity, "console_fragment"));
        assertTrue(!fab.mainFabOpen);
    }
}

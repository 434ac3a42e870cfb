package net.peltalor.mdebugger.fragment;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.phone.fragment.PhoneDebugFragment;
import net.peltalor.mdebugger.phone.fragment.PhoneUrlListWBFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.floating.WebMenuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest {
    static final String PAGE = "https://api.webtool.example:9443/page";

    static <T extends Fragment> T find(FragmentActivity act, Class<T> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return type.cast(c);
            }
        }
        return null;
    }

    /** Signs in, starts MainActivity and follows the site list's moveUrl link to the debug page. */
    static PhoneDebugFragment open(MainActivity act, String url) throws Exception {
        TestApp.idleUntil(() -> find(act, PhoneUrlListWBFragment.class) != null
                && find(act, PhoneUrlListWBFragment.class).isResumed(), 10000);
        PhoneUrlListWBFragment list = find(act, PhoneUrlListWBFragment.class);
        shadowOf(list.webView2).getWebViewClient().shouldOverrideUrlLoading(list.webView2, "mdebugger://moveUrl?url=" + url);
        TestApp.idleUntil(() -> find(act, PhoneDebugFragment.class) != null && find(act, PhoneDebugFragment.class).isResumed(), 10000);
        return find(act, PhoneDebugFragment.class);
    }

    @Test
    public void pageLoadsItsUrl() throws Exception {
        TestApp.signIn();
        MainActivity act = TestApp.launch();
        PhoneDebugFragment page = open(act, PAGE);
        WebView web = WebMenuFragment.webView;
        System.out.println("LOADED " + shadowOf(web).getLastLoadedUrl() + " title " + page.titleText.getText());
        assertEquals(PAGE, page.titleText.getText().toString());
    }
}

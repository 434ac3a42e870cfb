package app.core;

import android.os.Build;
import android.webkit.WebView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.fragment.DebugFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /** The reply the bridge loaded into the page for this callback, as JSON. */
    static JSONObject reply(WebView page, String callback) throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        String head = "javascript:" + callback + "(";
        assertTrue(url, url != null && url.startsWith(head) && url.endsWith(")"));
        return new JSONObject(url.substring(head.length(), url.length() - 1));
    }

    @Test
    public void pageCommandsByLinkAndByHLNativeAreAnswered() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        WebView page = TestApp.openDebugPage(activity, "https://www.example.test/");
        assertNotNull(page);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "lynkn://?type=version&cmd=getOSVersion&callback=onOs");
        JSONObject os = reply(page, "onOs");
        assertTrue(os.getJSONObject("header").getBoolean("success"));
        assertEquals(Build.VERSION.RELEASE, os.getJSONObject("body").getString("data"));

        ((DebugFragment.NativeInterface) shadowOf(page).getJavascriptInterface("HLNative"))
                .lynkn("{\"type\":\"general\",\"cmd\":\"modelName\",\"callback\":\"app.onModel\"}");
        TestApp.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:app.onModel("), 3000);
        JSONObject model = reply(page, "app.onModel");
        assertEquals(Build.MODEL, model.getJSONObject("body").getString("data"));
        assertEquals(0, model.getJSONObject("body").getInt("status"));
    }
}

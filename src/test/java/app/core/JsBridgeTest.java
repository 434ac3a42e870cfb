package app.core;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.fragment.DebugFragment;
import net.peltalor.nfscheme.DimActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCommandsByLinkAndByHLNativeAreAnswered() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        TestApp.openDebugPage(activity, "https://www.example.test/");
        WebView page = app.floating.WebMenuFragment.webView;
        assertNotNull(page);

        // The query's type, cmd and callback pick the handler and the function to answer;
        // getOSVersion answers with Build.VERSION.RELEASE in body.data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "lynkn://?type=version&cmd=getOSVersion&callback=onOs");
        JSONObject os = TestApp.reply(page, "onOs");
        assertTrue(os.getJSONObject("header").getBoolean("success"));
        assertEquals(Build.VERSION.RELEASE, os.getJSONObject("body").getString("data"));

        ((DebugFragment.NativeInterface) shadowOf(page).getJavascriptInterface("HLNative"))
                .lynkn("{\"type\":\"general\",\"cmd\":\"goToSetting\",\"callback\":\"app.onSetting\",\"param\":{\"move\":\"NFC\"}}");
        // Waits until the WebView has loaded the callback's javascript: URL before reading the
        // reply.
        TestApp.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:app.onSetting("), 3000);
        assertEquals(0, TestApp.reply(page, "app.onSetting").getJSONObject("body").getInt("status"));
        // goToSetting with move set to NFC opens the NFC settings screen and answers status 0.
        assertEquals("android.settings.NFC_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void replyCarriesSuccessStatusAndDataOrTheErrorCode() throws Exception {
        JsBridge bridge = JsBridge.InstanceHolder.instance;
        WebView page = new WebView(RuntimeEnvironment.getApplication());

        // buildResponse takes success, status and data. On success the body carries status and
        // data, and the header has no errorCode.
        bridge.sendResult(page, "ok", bridge.buildResponse(true, -1, "x"));
        JSONObject ok = TestApp.reply(page, "ok");
        assertTrue(ok.getJSONObject("header").getBoolean("success"));
        assertFalse(ok.getJSONObject("header").has("errorCode"));
        assertEquals(-1, ok.getJSONObject("body").getInt("status"));
        assertEquals("x", ok.getJSONObject("body").getString("data"));

        // On failure the number goes to header.errorCode and the reply has no body at all.
        bridge.sendResult(page, "failed", bridge.buildResponse(false, 1802, null));
        JSONObject failed = TestApp.reply(page, "failed");
        assertFalse(failed.getJSONObject("header").getBoolean("success"));
        assertEquals(1802, failed.getJSONObject("header").getInt("errorCode"));
        assertFalse(failed.has("body"));
    }

    @Test
    public void onlyAPlainFunctionNameIsCalledBack() throws Exception {
        JsBridge bridge = JsBridge.InstanceHolder.instance;
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        // Each of these names is refused and nothing is loaded; the dotted name with $, _ and
        // digits below is called.
        for (String name : new String[]{"alert(document.cookie);f", "f)//", "1f", "", null}) {
            bridge.sendResult(page, name, bridge.buildResponse(true, 0, null));
            assertNull(name, shadowOf(page).getLastLoadedUrl());
        }
        bridge.sendResult(page, "window.$app.on_reply1", bridge.buildResponse(true, 0, null));
        // TestApp.reply finding the call is the assertion here.
        TestApp.reply(page, "window.$app.on_reply1");
    }

    @Test
    public void permissionRequestAnswersTheGrantOrDenial() throws Exception {
        TestApp.signIn();
        MainActivity activity = TestApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        WebView page = new WebView(activity);

        // The status in the reply equals checkSelfPermission's result: 0 for a grant and -1 for a
        // denial, PackageManager's GRANTED and DENIED values.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, permissionReply(activity, page, "camera", Manifest.permission.CAMERA));
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(-1, permissionReply(activity, page, "contacts", Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void openCameraWithSomeOptionsLeftOutStartsTheCapture() throws Exception {
        MainActivity activity = TestApp.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only mode is given in param; with the other options left out, the command still starts
        // DimActivity with type camera.
        TestApp.command(activity, new WebView(activity),
                "{\"type\":\"camera\",\"cmd\":\"openCamera\",\"callback\":\"onCamera\",\"param\":{\"mode\":\"0\"}}");
        // Robolectric records the started intent without running it, so the test reads it back
        // here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DimActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("camera", started.getStringExtra("type"));
    }

    /** Sends type.requestPermission as a page link, answers DimActivity's request as Android would; the reply's status. */
    private static int permissionReply(MainActivity activity, WebView page, String type, String permission) throws Exception {
        // Dispatches straight to the bridge as a link, without going through a WebView client.
        JsBridge.InstanceHolder.instance.dispatch("lynkn://?type=" + type + "&cmd=requestPermission&callback=onPms", page, activity, "");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DimActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is not run on its own, so DimActivity is built from it here and made
        // to ask for the permission.
        DimActivity dim = Robolectric.buildActivity(DimActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dim).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        // Answers the request with the permission's current state, so the grant or denial set
        // earlier decides the reply; DimActivity must then finish.
        dim.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{dim.checkSelfPermission(permission)});
        assertTrue(dim.isFinishing());
        JSONObject reply = TestApp.reply(page, "onPms");
        assertTrue(reply.getJSONObject("header").getBoolean("success"));
        // The reply is a success either way; only body.status tells a grant from a denial.
        return reply.getJSONObject("body").getInt("status");
    }
}

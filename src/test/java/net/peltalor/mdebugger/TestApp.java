package net.peltalor.mdebugger;

import android.content.Context;
import android.content.Intent;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.JoinWebFragment;
import net.peltalor.mdebugger.fragment.DebugFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the tests: the stub server, a signed-in session, MainActivity started as the launcher does. */
public final class TestApp {
    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub server (once) and signs a new session in, as the login link does; returns its id. */
    public static String signIn() throws Exception {
        StubServer.start();
        String session = StubServer.newSession();
        context().getSharedPreferences("_PREFS", Context.MODE_PRIVATE).edit()
                .putString("SESSION_ID", session).putString("DEVICE_UUID", "test-device").commit();
        return session;
    }

    /** MainActivity from the launcher intent, driven to resumed. */
    public static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper (posted tasks, timers) until the condition holds or the time is up; returns it. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** The fragment with this tag in the activity, or in the nav host, or null. */
    public static Fragment fragment(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
                f = host.getChildFragmentManager().findFragmentByTag(tag);
                if (f != null) {
                    break;
                }
            }
        }
        return f;
    }

    /** The first added fragment of this type, at any depth, or null. */
    public static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Signs in (with url's site registered if asked), starts MainActivity and opens the debug page for url. */
    public static DebugFragment openSite(String url, boolean registered) throws Exception {
        String session = signIn();
        if (registered) {
            registerSite(session, url);
        }
        return openDebugPage(launch(), url);
    }

    /** Opens the debug page (phone or pad) for url as the site list's mdebugger://moveUrl link does; returns it with its view. */
    public static DebugFragment openDebugPage(FragmentActivity activity, String url) throws InterruptedException {
        FragmentManager fm = activity.getSupportFragmentManager();
        idleUntil(() -> find(fm, JoinWebFragment.class) != null, 15000);
        WebView list = find(fm, JoinWebFragment.class).webView2;
        org.robolectric.Shadows.shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, "mdebugger://moveUrl?url=" + url);
        idleUntil(() -> find(fm, DebugFragment.class) != null && find(fm, DebugFragment.class).isResumed(), 15000);
        return find(fm, DebugFragment.class);
    }

    /** Sends a page command (HLNative JSON) to the bridge as the debug page does (context: the activity). */
    public static void command(android.app.Activity activity, android.webkit.WebView page, String json) {
        app.core.JsBridge.InstanceHolder.instance.dispatch("", page, activity, json);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The page's last reply ("javascript:callback(json)") when it went to callback, as JSON. */
    public static org.json.JSONObject reply(android.webkit.WebView page, String callback) throws org.json.JSONException {
        String url = String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
        String head = "javascript:" + callback + "(";
        org.junit.Assert.assertTrue(url, url.startsWith(head) && url.endsWith(")"));
        return new org.json.JSONObject(url.substring(head.length(), url.length() - 1));
    }

    /** Registers url's site for the session on the stub server, as the site-add dialog's /getEncKey and /site/add do. */
    public static void registerSite(String session, String url) throws Exception {
        app.network.ApiService api = app.network.ApiClient.createApi(null);
        String key = api.getEncKey(session, "a", "test-device", "").execute().body().get("encKey").toString();
        java.util.HashMap<String, Object> site = new java.util.HashMap<>();
        site.put("siteName", "site");
        site.put("siteUrl", app.network.SiteUrlCipher.encrypt(url, key).replace("+", "%2b"));
        api.addSite(session, "a", "test-device", "", site).execute();
    }
}

package net.peltalor.mdebugger;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

    /** Opens the phone debug page on url as the site list's moveUrl link does; returns its WebView (null if it did not open). */
    public static android.webkit.WebView openDebugPage(MainActivity activity, String url) throws Exception {
        idleUntil(() -> joinPage(activity) != null, 10000);
        app.base.JoinWebFragment join = joinPage(activity);
        org.robolectric.Shadows.shadowOf(join.webView2).getWebViewClient()
                .shouldOverrideUrlLoading(join.webView2, "mdebugger://moveUrl?url=" + url);
        idleUntil(() -> debugPage(activity) != null && debugPage(activity).isResumed(), 15000);
        return debugPage(activity) == null ? null : app.floating.WebMenuFragment.webView;
    }

    private static app.base.JoinWebFragment joinPage(MainActivity activity) {
        return (app.base.JoinWebFragment) hosted(activity, app.base.JoinWebFragment.class);
    }

    public static net.peltalor.mdebugger.fragment.DebugFragment debugPage(MainActivity activity) {
        return (net.peltalor.mdebugger.fragment.DebugFragment) hosted(activity, net.peltalor.mdebugger.fragment.DebugFragment.class);
    }

    private static Fragment hosted(FragmentActivity activity, Class<?> type) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded()) {
                    return f;
                }
            }
        }
        return null;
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
}

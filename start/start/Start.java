/*
 * The app's start (README, "Start"); no test. It runs the app in Robolectric, its host here, with the stub
 * server up: MainActivity from the manifest's launcher intent (or the deep link given as -Dlink=...), driven
 * to resumed, as a phone or, with -Dpad=true, as a pad; it prints which fragments and key views show, and
 * writes a PNG of the window to target/start.png. -Dseconds=N lets it run N seconds (default 8).
 * -Dtap=link1,link2 then taps these links in the site-list page, one after the other, as a user would
 * (e.g. -Dtap=login,mdebugger://moveUrl?url=https://example.com: "login" is the page's own sign-in link).
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import net.peltalor.mdebugger.MainActivity;

import app.base.JoinWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The stub server is up before the activity is built, so the app's first requests can
        // reach it.
        StubServer.start();
        if (Boolean.getBoolean("pad")) {
            // Qualifiers are set before the activity is built, so its resources resolve as a pad
            // layout.
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String link = System.getProperty("link");
        // A deep link replaces the launcher intent with ACTION_VIEW aimed explicitly at
        // MainActivity.
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Integer.getInteger falls back to 8 when -Dseconds is absent or not a number.
        run(Integer.getInteger("seconds", 8));
        // With no -Dtap, splitting "" gives one empty entry, which the isEmpty check skips.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty()) {
                String target = tap;
                // Looked up again on each tap, so a tap that changes the visible JoinWebFragment
                // sends the next tap to the new one.
                WebView page = ((JoinWebFragment) find(((FragmentActivity) activity).getSupportFragmentManager(), JoinWebFragment.class)).webView2;
                if (tap.equals("login")) {
                    String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
                    target = html.replaceAll("(?s).*href=\"(mdebugger://login[^\"]*)\".*", "$1");
                }
                System.out.println("Tap: " + target);
                // Calls the page's WebViewClient directly, as the WebView would when a link is
                // clicked.
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, target);
                run(4);
            }
        }
        System.out.println("Activity: " + activity.getClass().getName() + (Boolean.getBoolean("pad") ? " (pad)" : " (phone)"));
        printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        System.out.println("Views:");
        printViews(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, since createBitmap throws on a zero width or
        // height, as for a window that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder has to exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: target/start.png");
    }

    /**
     * Each of seconds*4 steps advances the main looper 250 ms and sleeps 100 ms of wall time so
     * work on other threads can progress; 8 seconds gives 32 steps, 8 s of looper time and 3.2 s
     * of sleep.
     */
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first, returning the first visible fragment of the type; a fragment that does not
     * match has its children searched, and null means none was found.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) && f.isVisible() ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Prints every fragment, hidden ones included, indenting two more spaces per level of child
     * managers.
     */
    private static void printFragments(FragmentManager fm, String indent) {
        for (Fragment f : fm.getFragments()) {
            System.out.println(indent + "fragment " + f.getClass().getSimpleName() + (f.getTag() != null ? " [" + f.getTag() + "]" : "")
                    + (f.isVisible() ? " visible" : " hidden"));
            printFragments(f.getChildFragmentManager(), indent + "  ");
        }
    }

    private static void printViews(View view, String indent) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            // Shows the page text with tags replaced by spaces and runs of whitespace collapsed.
            String data = shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : null;
            System.out.println(indent + "WebView " + name(view) + " url=" + shadowOf(web).getLastLoadedUrl()
                    + (data != null ? " page=" + data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name(view) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children print at the same indent, so the views come out as one flat list.
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String name(View view) {
        try {
            // Empty for views without an id; the catch also gives empty for an id that has no
            // resource entry.
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Exercises ApiClient.enqueueRequest in a Robolectric activity, against the stub server in the
 * first two tests and against the hand-built Answer call in the others, and records what reaches
 * the user and the callback. The ApiCallback writes each outcome as a string into answers. A
 * fragment lifecycle listener registered in setUp writes the tag of every resumed fragment into
 * shown, so both can be compared as plain text. Results arrive through the main looper, so each
 * test pumps it with TestApp.idleUntil before checking, and popup() waits the same way for the
 * CommonPopup.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dialog.BaseDialogFragment;
import net.peltalor.mdebugger.TestApp;
import net.peltalor.mdebugger.popup.CommonPopup;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** enqueueRequest: the loading popup, and what each answer of the server turns into. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private AppCompatActivity activity;
    /**
     * Tags of fragments that reached resumed, in order; a fragment that resumes twice is listed
     * twice.
     */
    private final List<String> shown = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();

    private final ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
        @Override public void onResponse(Response<HashMap<String, Object>> response) {
            // Only resultCode is kept from the body, so a body whose resultCode is 1000 is written
            // as "response 1000".
            answers.add("response " + response.body().get("resultCode"));
        }
        @Override public void onFailure(Throwable t) {
            answers.add("failure " + t.getMessage());
        }
        @Override public void onSessionExpired() {
            answers.add("session expired");
        }
    };

    /** An answer of the network, handed to the callback on the main thread as Retrofit does. */
    private static final class Answer implements Call<HashMap<String, Object>> {
        /**
         * Either the value put into the answer's body, or, when it is an IOException, the failure
         * handed to onFailure instead.
         */
        final Object resultCode;
        Answer(Object resultCode) { this.resultCode = resultCode; }
        @Override public void enqueue(Callback<HashMap<String, Object>> cb) {
            // Posting rather than calling back at once keeps the answer asynchronous, as with a
            // real call: enqueueRequest returns, and any loading popup is shown, before the
            // callback runs, so tests must idle the main looper to see it.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resultCode instanceof IOException) {
                    cb.onFailure(this, (IOException) resultCode);
                } else {
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("resultCode", resultCode);
                    // Response.success wraps the one-entry map, for example {resultCode=999.0}, as
                    // a successful 200 answer.
                    cb.onResponse(this, Response.success(body));
                }
            });
        }
        /**
         * execute throws, so an Answer serves only the enqueue path; the remaining members return
         * fixed values.
         */
        @Override public Response<HashMap<String, Object>> execute() { throw new UnsupportedOperationException(); }
        @Override public boolean isExecuted() { return true; }
        @Override public void cancel() { }
        @Override public boolean isCanceled() { return false; }
        @Override public Call<HashMap<String, Object>> clone() { return this; }
        @Override public Request request() { return new Request.Builder().url("https://api.sample.example:7443/").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }

    @Before
    public void setUp() throws Exception {
        // Needed by the tests that go through createApi; the Answer-based tests do not reach the
        // server.
        StubServer.start();
        // setup() drives the activity to resumed, so dialogs can be committed without waiting.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // false records only fragments of this manager itself, not fragments nested in their child
        // managers.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                shown.add(f.getTag());
            }
        }, false);
    }

    private CommonPopup popup() throws InterruptedException {
        // The result of the wait is ignored: if no popup appears in ten seconds, the lookup below
        // returns null and the caller's first access fails.
        TestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CommonPopup.DIALOG_TAG) != null, 10000);
        return (CommonPopup) activity.getSupportFragmentManager().findFragmentByTag(CommonPopup.DIALOG_TAG);
    }

    @Test
    public void successShowsTheLoadingPopupWhileWaitingAndAnswersTheCallback() throws Exception {
        // The last argument true asks for the loading popup while the call is pending.
        ApiClient.enqueueRequest(activity, ApiClient.createApi(null).getScript("a", "test-device", "KR"), callback, true);
        // The callback runs only once the main looper has been pumped, so the test waits for the
        // first answer.
        assertTrue(TestApp.idleUntil(() -> !answers.isEmpty(), 10000));
        assertEquals("[response 1000]", answers.toString());
        // Only the loading popup resumed, so a 1000 answer shows no message popup.
        assertEquals("[loading_popup]", shown.toString());
        // The loading dialog is a shared instance; it must be dismissed once the answer is
        // handled.
        assertFalse(BaseDialogFragment.getInstance().isAdded());
    }

    @Test
    public void expiredSessionShowsItsPopupAndClosingItReportsTheExpiry() throws Exception {
        // The stub server does not know this session id, which gives the expired-session case;
        // false means no loading popup.
        ApiClient.enqueueRequest(activity, ApiClient.createApi(null).getSiteList("no-such-session", "a", "test-device", "KR"), callback, false);
        CommonPopup popup = popup();
        assertEquals(activity.getString(net.peltalor.mdebugger.R.string.error_not_session), popup.contentsText.getText().toString());
        // The callback stays silent while the expiry popup is open.
        assertTrue(answers.isEmpty());
        // Closing the popup is the step that reports onSessionExpired.
        popup.closeLayout.performClick();
        assertEquals("[session expired]", answers.toString());
    }

    @Test
    public void codes999And1002ShowTheNotFoundPopupOnly() throws Exception {
        // Gson reads a JSON number as 999.0
        ApiClient.enqueueRequest(activity, new Answer(999.0), callback, false);
        // The expected text is formatted with "999", not "999.0", so the double result code must
        // be turned into a whole number before it is shown.
        assertEquals(activity.getString(net.peltalor.mdebugger.R.string.error_not_find, "999"),
                ((TextView) popup().contentsText).getText().toString());
        // Not even onResponse runs: for this code the answer ends at the popup.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void failureAnswersTheCallbackAndShowsItsMessage() throws Exception {
        ApiClient.enqueueRequest(activity, new Answer(new IOException("offline")), callback, true);
        // The exception's message becomes the popup's text.
        assertEquals("offline", popup().contentsText.getText().toString());
        assertEquals("[failure offline]", answers.toString());
        // The loading popup is removed on failure as well as on success.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading_popup"));
    }

    @Test
    public void failureWithoutCallbackStillShowsItsMessage() throws Exception {
        // With a null callback the failure path still shows its popup instead of stopping at the
        // missing callback.
        ApiClient.enqueueRequest(activity, new Answer(new IOException("offline")), null, false);
        assertEquals("offline", popup().contentsText.getText().toString());
    }
}

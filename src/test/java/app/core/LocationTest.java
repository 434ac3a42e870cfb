/*
 * Drives the location commands through TestApp.command as the page's JSON strings on a plain
 * WebView, with Robolectric's ShadowLocationManager supplying providers and positions, and reads
 * each answer back with TestApp.reply. setUp resets the static callback, launches the activity and
 * grants fine location permission, and each test then enables or disables providers before sending
 * commands. The tracking tests push positions with simulateLocation and wait with
 * TestApp.idleUntil for the page's last loaded javascript: URL to change. recordPage swaps in a
 * WebView that records every URL, so a test can count or search all replies rather than only the
 * last one.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.google.android.gms.location.LocationRequest;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** location.getLocation / startTracking / endTracking / desiredAccuracy, sent as the page sends them. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private MainActivity activity;
    private WebView page;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        // JsBridge.mCallbackLocation is static, so it is cleared here so that a value left by an
        // earlier test in the same JVM does not carry into this one.
        JsBridge.mCallbackLocation = null;
        activity = TestApp.launch();
        page = new WebView(activity);
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Fine location is granted by default; the permission test denies it itself and grants it
        // back later.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A position taken seconds after the first (updates come at most once per interval). */
    private static Location fix(String provider, double latitude, double longitude, int seconds) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both clocks move by the same offset, e.g. seconds 2 adds 2000 ms and 2,000,000,000 ns.
        // The L suffix keeps each product in long, so large offsets cannot overflow int.
        location.setTime(System.currentTimeMillis() + seconds * 1000L);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + seconds * 1000000000L);
        return location;
    }

    /**
     * Fails the test with the whole reply as the message unless header.success is true; otherwise
     * returns body.data, which holds latitude and longitude.
     */
    private static JSONObject position(JSONObject reply) throws Exception {
        assertTrue(reply.toString(), reply.getJSONObject("header").getBoolean("success"));
        return reply.getJSONObject("body").getJSONObject("data");
    }

    /**
     * The callback is "on" plus the command, so startTracking answers to "onstartTracking" and
     * endTracking to "onendTracking", while positions go to the fixed trackingCallback "onFix".
     * param is spliced in raw, so it must already be JSON text such as {"accuracy":1}.
     */
    private void track(String cmd, String param) {
        TestApp.command(activity, page, "{\"type\":\"location\",\"cmd\":\"" + cmd + "\",\"callback\":\"on" + cmd
                + "\",\"trackingCallback\":\"onFix\",\"param\":" + param + "}");
    }

    @Test
    public void getLocationAnswersWithTheDevicePosition() throws Exception {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The position is simulated before the command, so getLocation has a network fix to answer
        // with.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 37.5665, 126.978, 0));

        TestApp.command(activity, page, "{\"type\":\"location\",\"cmd\":\"getLocation\",\"callback\":\"onLocation\"}");

        JSONObject data = position(TestApp.reply(page, "onLocation"));
        assertEquals(37.5665, data.getDouble("latitude"), 1e-9);
        assertEquals(126.978, data.getDouble("longitude"), 1e-9);
    }

    @Test
    public void withoutPermissionOrProviderThePageGetsItsErrorCode() throws Exception {
        // Both location permissions are denied, and getLocation and startTracking must then both
        // report 1802.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TestApp.command(activity, page, "{\"type\":\"location\",\"cmd\":\"getLocation\",\"callback\":\"onLocation\"}");
        assertEquals(1802, TestApp.reply(page, "onLocation").getJSONObject("header").getInt("errorCode"));
        track("startTracking", "{\"accuracy\":1}");
        assertEquals(1802, TestApp.reply(page, "onstartTracking").getJSONObject("header").getInt("errorCode"));

        // With permission back but both providers off, getLocation must report 1800 instead, so
        // the permission case and the provider case give different codes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TestApp.command(activity, page, "{\"type\":\"location\",\"cmd\":\"getLocation\",\"callback\":\"onLocation\"}");
        assertEquals(1800, TestApp.reply(page, "onLocation").getJSONObject("header").getInt("errorCode"));
    }

    @Test
    public void startTrackingSendsEachNewPositionUntilEndTracking() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        track("startTracking", "{\"accuracy\":1,\"interval\":1000}");
        assertTrue(TestApp.reply(page, "onstartTracking").getJSONObject("header").getBoolean("success"));

        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 1.5, 2.5, 0));
        // Updates arrive asynchronously, so the test waits up to 3000 ms for the last URL to
        // become an onFix call.
        TestApp.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onFix("), 3000);
        assertEquals(1.5, position(TestApp.reply(page, "onFix")).getDouble("latitude"), 1e-9);
        // The second fix is 2 s later, beyond the 1000 ms interval. The wait looks for "3.5"
        // because the URL already starts with onFix from the first position.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 3.5, 4.5, 2));
        TestApp.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("3.5"), 3000);
        assertEquals(4.5, position(TestApp.reply(page, "onFix")).getDouble("longitude"), 1e-9);

        track("endTracking", "{}");
        assertTrue(TestApp.reply(page, "onendTracking").getJSONObject("header").getBoolean("success"));
        // After endTracking a new fix is pushed and the test idles for 500 ms with a condition
        // that is never true. The last URL must still be the endTracking reply, so no onFix
        // followed.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 5.5, 6.5, 4));
        TestApp.idleUntil(() -> false, 500);
        assertTrue(String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onendTracking("));
    }

    /** The page, recording each javascript: URL it is given. */
    private java.util.List<String> recordPage() {
        // Replaces the page field, so it must be called before any command that should be
        // recorded. super.loadUrl keeps the shadow's last-loaded URL working as well.
        java.util.List<String> loaded = new java.util.ArrayList<>();
        page = new WebView(activity) {
            @Override public void loadUrl(String url) {
                loaded.add(url);
                super.loadUrl(url);
            }
        };
        return loaded;
    }

    @Test
    public void startTrackingWithLocationOffSendsTheErrorToTheTrackingCallback() throws Exception {
        java.util.List<String> loaded = recordPage();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        track("startTracking", "{\"accuracy\":1}");
        // With both providers off, the 1800 error goes to the tracking callback onFix and not only
        // to the command's own callback; any recorded URL may match.
        assertTrue(loaded.toString(), loaded.stream().anyMatch(url -> url.startsWith("javascript:onFix(") && url.contains("1800")));
    }

    @Test
    public void startTrackingTwiceSendsEachPositionOnce() throws Exception {
        java.util.List<String> loaded = recordPage();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        track("startTracking", "{\"accuracy\":1,\"interval\":1000}");
        // startTracking is sent twice with the same settings, yet the single simulated fix must
        // yield exactly one onFix URL.
        track("startTracking", "{\"accuracy\":1,\"interval\":1000}");
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 1.5, 2.5, 0));
        TestApp.idleUntil(() -> false, 500);
        assertEquals(1, loaded.stream().filter(url -> url.startsWith("javascript:onFix(")).count());
        // The helper is a singleton, so tracking is ended here so that updates do not keep running
        // into later tests.
        track("endTracking", "{}");
    }

    /** accuracy 0..3 -> balanced, high, low power, no power; desiredAccuracy re-asks the running updates at it. */
    @Test
    public void accuracyMapsToThePriorityOfTheRunningRequest() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The test reads the shared helper's locationRequest field directly to check the priority
        // each command sets.
        LocationHelper helper = LocationHelper.LocationHolder.INSTANCE;
        // Accuracy 2 maps to PRIORITY_LOW_POWER; under it, a fix pushed at offset 0 produces no
        // onFix within 300 ms.
        track("startTracking", "{\"accuracy\":2}");
        assertEquals(LocationRequest.PRIORITY_LOW_POWER, helper.locationRequest.getPriority());
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 8.5, 9.5, 0));
        TestApp.idleUntil(() -> false, 300);
        assertFalse(String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onFix("));

        // Each pair is an accuracy and its expected priority. The order 3, 0, 1 makes every
        // desiredAccuracy call change the priority of the running request.
        int[][] rule = {{3, LocationRequest.PRIORITY_NO_POWER}, {0, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY},
                {1, LocationRequest.PRIORITY_HIGH_ACCURACY}};
        for (int[] accuracy : rule) {
            track("desiredAccuracy", "{\"accuracy\":" + accuracy[0] + "}");
            assertEquals(accuracy[1], helper.locationRequest.getPriority());
        }
        // After switching to accuracy 1 (high accuracy), a fix 60 s later must reach onFix with
        // its latitude.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 10.5, 11.5, 60));
        TestApp.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:onFix("), 3000);
        assertEquals(10.5, position(TestApp.reply(page, "onFix")).getDouble("latitude"), 1e-9);
        track("endTracking", "{}");
    }
}

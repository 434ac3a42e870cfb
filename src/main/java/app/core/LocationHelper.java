package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;

import d.b.a.b.d.m.k.k0;
import d.b.a.b.d.m.k.z;
import d.b.a.b.d.n.r;
import d.b.a.b.d.n.s;
import d.b.a.b.g.e.t;
import d.b.a.b.g.e.y;
import d.b.a.b.h.v;
import d.b.a.b.h.w;
import d.b.a.b.l.c0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton through LocationHolder. It checks location settings, then registers for updates, and
 * each fix is sent to the web view under JsBridge's tracking callback.
 */
public class LocationHelper {
    public static class LocationHolder { public static final LocationHelper INSTANCE = new LocationHelper(); }

    public LocationRequest locationRequest;

    public d.b.a.b.h.h_2 fusedClient;

    public d.b.a.b.h.a_2 locationApi;
    public d.b.a.b.h.d_2 settingsRequest;
    public d.b.a.b.h.b_2 callback;
    public Location lastLocation;
    public Boolean requesting = false;
    public long intervalMillis = 30 * 1000;
    public Callback listener;

    public interface Callback { }

    /**
     * lastLocation must be non-null here, or reading it throws.
     */
    public static void sendLocation(LocationHelper helper) throws JSONException {

        double latitude = helper.lastLocation.getLatitude();
        double longitude = helper.lastLocation.getLongitude();

        HashMap<String, Object> value = new HashMap<>();

        value.put("latitude", latitude);
        value.put("longitude", longitude);

        Log.d("devlog", "latitude : " + latitude + " | " + "longitude : " + longitude);

        JSONObject resultObject = s.a(value);

        // Only CallbackImpl listeners are supported; any other Callback type throws
        // ClassCastException. With no listener, the fix is logged but not sent.
        if (helper.listener != null) {
            CallbackImpl impl = (CallbackImpl) helper.listener;
            impl.helper.sendResult(JsBridge.webView, JsBridge.trackingCallbackName, impl.helper.buildResponse(true, 0, resultObject));
        }
    }

    public void start(Context context, int accuracy, long interval) {
        // An interval of 0 means the default of 30000 ms; any other value is used as given.
        intervalMillis = interval == 0L ? 30 * 1000 : interval;

        locationApi = d.b.a.b.h.c_2.a(context.getApplicationContext());
        fusedClient = new d.b.a.b.h.h_2(context.getApplicationContext());

        // Interval and fastest interval are both set to intervalMillis
        LocationRequest request = new LocationRequest();
        locationRequest = request;
        long currentInterval = intervalMillis;
        LocationRequest.a(currentInterval);
        request.f = currentInterval;
        if (!request.h) {
            request.g = (long) (currentInterval / 6.0);
        }
        long fastestInterval = intervalMillis;
        LocationRequest.a(fastestInterval);
        locationRequest.h = true;
        locationRequest.g = fastestInterval;

        locationRequest.c(priority(accuracy));

        List<LocationRequest> requestList = new ArrayList<>();
        if (locationRequest != null) requestList.add(locationRequest);

        settingsRequest = new d.b.a.b.h.d_2(requestList,  false, false, null);

        callback = new LocationUpdateCallback(this);

        // Nothing else here clears this flag; RequestingResetListener sets it back to false.
        if (!requesting) {
            requesting = true;
        }

        // Check the location settings, then request location updates once they pass
        d.b.a.b.d.m.d_2 apiClient = fusedClient.g;
        d.b.a.b.l.g_2 settingsTask = r.a(apiClient.a(new y(apiClient, settingsRequest)), new d.b.a.b.h.e_2());

        d.b.a.b.l.e_2 onSettingsChecked = new d.b.a.b.l.e_2() {
            @Override
            @SuppressLint("MissingPermission")
            public void a(Object result) {
                LocationHelper helper = LocationHelper.this;
                d.b.a.b.h.a_2 client = helper.locationApi;
                LocationRequest updatesRequest = helper.locationRequest;
                d.b.a.b.h.b_2 locationCallback = helper.callback;
                Looper looper = Looper.myLooper();
                t requestInternal = new t(updatesRequest, t.l, null, false, false, false, null);
                // Registration needs a looper. Updates are delivered on the looper of whichever
                // thread runs this listener.
                if (looper == null) {
                    s.b(Looper.myLooper() != null,
                            "Can't create handler inside thread that has not called Looper.prepare()");
                    looper = Looper.myLooper();
                }
                String listenerType = d.b.a.b.h.b_2.class.getSimpleName();
                s.b((Object) locationCallback, (Object) "Listener must not be null");
                s.b((Object) looper, (Object) "Looper must not be null");
                s.b((Object) listenerType, (Object) "Listener type must not be null");
                d.b.a.b.d.m.k.i_2 listenerHolder = new d.b.a.b.d.m.k.i_2<>(looper, locationCallback, listenerType);
                d.b.a.b.d.m.k.j_2 registerMethod = new v(listenerHolder, requestInternal, listenerHolder);
                d.b.a.b.d.m.k.k_2 unregisterMethod = new w(client, listenerHolder.c);
                s.a(registerMethod);
                s.a(unregisterMethod);
                s.b((Object) registerMethod.a.c, (Object) "Listener has already been released.");
                s.b((Object) unregisterMethod.a, (Object) "Listener has already been released.");
                s.a(registerMethod.a.c.equals(unregisterMethod.a),
                        "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
                d.b.a.b.d.m.k.e_2 apiManager = client.h;
                d.b.a.b.l.h_2<Void> completionSource = new d.b.a.b.l.h_2<>();
                k0 registerCall = new k0(new z(registerMethod, unregisterMethod), completionSource);
                Handler handler = apiManager.m;
                // Registration is handed to the API manager's handler, so it completes after this
                // method returns.
                handler.sendMessage(handler.obtainMessage(8, new d.b.a.b.d.m.k.y(registerCall, apiManager.h.get(), client)));
            }
        };

        c0 settingsTaskImpl = (c0) settingsTask;
        settingsTaskImpl.a(d.b.a.b.l.i_2.a, onSettingsChecked);

        d.b.a.b.l.d_2 onSettingsFailed = new d.b.a.b.l.d_2() {
            @Override
            public void a(Exception e) {

            }
        };
        settingsTaskImpl.a(d.b.a.b.l.i_2.a, onSettingsFailed);

        // Success is reported as soon as the settings check is queued. The check's outcome arrives
        // later and doesn't change this report.
        JsBridge.InstanceHolder.INSTANCE.sendSuccess();
    }

    // Maps the accuracy level to a location request priority
    public final int priority(int accuracy) {
        switch (accuracy) {
            case 0:
                return 102;
            case 1:
                return 100;
            case 2:
                return 104;
            default:
                return 105;
        }
    }
}

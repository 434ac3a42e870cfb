/*
 * Runs fused location tracking for the web bridge through one shared instance. start removes any
 * earlier update callback and builds a request from the given accuracy and interval. It then
 * checks the location settings, and updates are requested only when that check succeeds. Each
 * update reaches LocationUpdateCallback, which stores it and calls sendLocation to post latitude
 * and longitude to the bridge's location callback. A failed check is reported to that same
 * callback with code 1800, while start itself reports success to the bridge straight away.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import d.b.a.b.d.n.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    /**
     * The JVM creates INSTANCE the first time LocationHolder is accessed.
     */
    public static class LocationHolder { public static final LocationHelper INSTANCE = new LocationHelper(); }

    public LocationRequest locationRequest;

    public SettingsClient settingsClient;

    public FusedLocationProviderClient locationApi;
    public LocationSettingsRequest settingsRequest;
    public LocationCallback callback;
    public Location lastLocation;
    /**
     * start sets this to true and RequestingResetListener clears it, but start does not check it
     * before requesting updates.
     */
    public Boolean requesting = false;
    /**
     * Milliseconds; the 30 s default is also used when start is given an interval of 0.
     */
    public long intervalMillis = 30 * 1000;
    /**
     * When set, this must be a CallbackImpl because sendLocation casts it; while it is null,
     * locations are only logged.
     */
    public Callback listener;

    /**
     * It has no methods, so sendLocation casts the listener to CallbackImpl to reach its bridge.
     */
    public interface Callback { }

    /**
     * Precondition: lastLocation is non-null, because its getters are called directly.
     */
    public static void sendLocation(LocationHelper helper) throws JSONException {

        double latitude = helper.lastLocation.getLatitude();
        double longitude = helper.lastLocation.getLongitude();

        HashMap<String, Object> value = new HashMap<>();

        value.put("latitude", latitude);
        value.put("longitude", longitude);

        Log.d("devlog", "latitude : " + latitude + " | " + "longitude : " + longitude);

        JSONObject resultObject = s.a(value);

        if (helper.listener != null) {
            // Any other Callback implementation throws ClassCastException here.
            CallbackImpl impl = (CallbackImpl) helper.listener;
            // This always sends success code 0 with the coordinates to the location callback id
            // held by JsBridge.
            impl.helper.sendResult(JsBridge.mWebView, JsBridge.mCallbackLocation, impl.helper.buildResponse(true, 0, resultObject));
        }
    }

    public void start(Context context, int accuracy, long interval) {
        // For example, 0 gives 30000 ms and 5000 stays 5000.
        intervalMillis = interval == 0L ? 30 * 1000 : interval;

        // Updates of an earlier start are removed, since their callback is replaced below.
        if (callback != null) {
            // This uses the client from the previous start, before the next line replaces it.
            locationApi.removeLocationUpdates(callback);
        }

        // The application context keeps these clients from holding on to the caller's activity.
        locationApi = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
        settingsClient = LocationServices.getSettingsClient(context.getApplicationContext());

        // Interval and fastest interval are both set to intervalMillis
        LocationRequest request = new LocationRequest();
        locationRequest = request;
        request.setInterval(intervalMillis);
        locationRequest.setFastestInterval(intervalMillis);

        locationRequest.setPriority(priority(accuracy));

        List<LocationRequest> requestList = new ArrayList<>();
        if (locationRequest != null) requestList.add(locationRequest);

        // The settings check tests the device settings against this one request.
        settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).build();

        // A fresh callback is made on each start; the success listener reads it from the field
        // when the check finishes.
        callback = new LocationUpdateCallback(this);

        if (!requesting) {
            requesting = true;
        }

        // Check the location settings, then request location updates once they pass
        Task<LocationSettingsResponse> settingsTask = settingsClient.checkLocationSettings(settingsRequest);

        OnSuccessListener<LocationSettingsResponse> onSettingsChecked = new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess(LocationSettingsResponse result) {
                LocationHelper helper = LocationHelper.this;
                FusedLocationProviderClient client = helper.locationApi;
                LocationRequest updatesRequest = helper.locationRequest;
                LocationCallback locationCallback = helper.callback;
                // Updates are delivered on the looper of whichever thread runs this listener.
                Looper looper = Looper.myLooper();
                client.requestLocationUpdates(updatesRequest, locationCallback, looper);
            }
        };

        settingsTask.addOnSuccessListener(onSettingsChecked);

        OnFailureListener onSettingsFailed = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // No updates will come: the tracking callback gets the error (1800, no location).
                JsBridge bridge = JsBridge.InstanceHolder.instance;
                bridge.sendResult(JsBridge.mWebView, JsBridge.mCallbackLocation, bridge.buildResponse(false, 1800, null));
            }
        };
        settingsTask.addOnFailureListener(onSettingsFailed);

        // Success is reported as soon as the settings check is queued. The check's outcome arrives
        // later: a failure goes to the tracking callback.
        JsBridge.InstanceHolder.instance.sendSuccess();
    }

    // Maps the accuracy level to a location request priority
    public final int priority(int accuracy) {
        // For example, accuracy 1 gives high accuracy, and any value outside 0 to 2, such as 3,
        // gives PRIORITY_NO_POWER.
        switch (accuracy) {
            case 0:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            case 1:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
            case 2:
                return LocationRequest.PRIORITY_LOW_POWER;
            default:
                return LocationRequest.PRIORITY_NO_POWER;
        }
    }
}

/*
 * Stand-in for Google Play services (which binds to a service app that cannot run here): only the
 * members this app calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/**
 * Checks the request against the device's location providers: it passes when the provider the
 * highest asked priority needs is on (GPS for high accuracy, else GPS or network).
 */
public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            int priority = locationRequest.getPriority();
            if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY && !gps) {
                satisfied = false;
            } else if (priority != LocationRequest.PRIORITY_NO_POWER && !gps && !network) {
                satisfied = false;
            }
        }
        if (!satisfied) {
            return new Task<>(null, new Exception("Location settings are not satisfied"));
        }
        return new Task<>(new LocationSettingsResponse(gps, network), null);
    }
}

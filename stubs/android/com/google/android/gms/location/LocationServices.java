/*
 * Stand-in for Google Play services (which binds to a service app that cannot run here): only the
 * members this app calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}

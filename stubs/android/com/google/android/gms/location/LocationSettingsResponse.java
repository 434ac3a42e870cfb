/*
 * Stand-in for Google Play services (which binds to a service app that cannot run here): only the
 * members this app calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.location;

/** The outcome of a settings check that passed: the providers that were on. */
public class LocationSettingsResponse {
    private final boolean gpsUsable;
    private final boolean networkUsable;

    LocationSettingsResponse(boolean gpsUsable, boolean networkUsable) {
        this.gpsUsable = gpsUsable;
        this.networkUsable = networkUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isNetworkLocationUsable() {
        return networkUsable;
    }
}

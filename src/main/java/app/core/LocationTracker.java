package app.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * One-shot position from LocationManager. JsBridge's getLocation fills the fields, registers this
 * for updates and reads the last known fix; the first update that arrives is kept as the latest fix
 * and ends the registration.
 */
public class LocationTracker implements LocationListener {

    /**
     * Receives the fix found.
     */
    public interface CoordinateListener {
        void sendCoordinates(double latitude, double longitude);
    }

    public CoordinateListener callback;
    public final Context context;
    public LocationManager locationManager;
    public boolean isGpsEnabled;
    public boolean isNetworkEnabled;
    public Location location;

    public LocationTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

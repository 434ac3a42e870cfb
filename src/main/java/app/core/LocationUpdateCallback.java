/*
 * Receives batches of fused locations, stores the newest one in the helper's lastLocation and
 * pushes it to the web view through LocationHelper.sendLocation.
 */
package app.core;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public class LocationUpdateCallback extends LocationCallback {
    public final LocationHelper helper;

    public LocationUpdateCallback(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        helper.lastLocation = getLatestLocation(result);
        try {
            LocationHelper.sendLocation(helper);
        } catch (Exception e) {
            // Any exception from sending is printed and not rethrown to the location client.
            e.printStackTrace();
        }
    }

    private Location getLatestLocation(LocationResult result) {
        int size = result.getLocations().size();
        // The last element is the newest location; an empty list gives null.
        return size == 0 ? null : result.getLocations().get(size - 1);
    }
}

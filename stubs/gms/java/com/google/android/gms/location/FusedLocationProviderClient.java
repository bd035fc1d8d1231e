// Stand-in for Google Play services (they need the Play services app, absent here).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/**
 * Answers from Android's LocationManager: the last known GPS fix, else the last network fix,
 * else null (a successful task with no result, as Play services gives when it has no fix).
 */
public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return new Task<>(location, null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }
}

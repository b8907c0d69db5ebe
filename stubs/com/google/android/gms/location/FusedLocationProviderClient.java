/*
 * Each request goes to one platform provider and requestLocationUpdates returns nothing, while the
 * SDK's client blends sources and returns a Task.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Stand-in for the fused location provider client (a device): it hands on to the platform
 * LocationManager.
 */
public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last known fix of the enabled providers, or null. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastLocation(context));
    }

    /**
     * Fixes from GPS for high accuracy (priority 100), else from the
     * network provider, at the request's interval, on the given looper (the main one if null).
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Every priority other than 100 falls to the network provider.
        manager.requestLocationUpdates(request.priority == 100 ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER, request.intervalMs, 0,
                location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location))),
                looper != null ? looper : Looper.getMainLooper());
    }

    /** Public for the map's my-location layer, in another package. */
    public static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}

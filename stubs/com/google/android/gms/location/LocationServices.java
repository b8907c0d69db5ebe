package com.google.android.gms.location;

import android.app.Activity;

/** Stand-in for the fused location provider's LocationServices: the client for an activity. */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}

package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for the fused location provider's LocationResult. */
public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}

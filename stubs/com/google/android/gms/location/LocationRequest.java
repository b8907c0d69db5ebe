package com.google.android.gms.location;

/**
 * Stand-in for the fused location provider's LocationRequest: priority and interval in milliseconds,
 * which the platform LocationManager takes; the other settings have no platform counterpart here.
 */
public class LocationRequest {
    final int priority;
    final long intervalMs;

    public LocationRequest(int priority, long intervalMs, boolean waitForAccurateLocation, long minUpdateIntervalMs,
            long maxUpdateDelayMs) {
        this.priority = priority;
        // intervalMs becomes the platform's minimum time between fixes.
        this.intervalMs = intervalMs;
    }
}

/*
 * An interface here; the SDK's LocationCallback is an abstract class.
 */
package com.google.android.gms.location;

/** Stand-in for the fused location provider's LocationCallback: receives each result. */
public interface LocationCallback {
    void onLocationResult(LocationResult locationResult);
}

package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for the Google Maps SDK's MapsInitializer: the local renderer needs no set-up, so it reports success (0). */
public class MapsInitializer {
    public static int initialize(Context context) {
        // Always 0, with nothing initialized.
        return 0;
    }
}

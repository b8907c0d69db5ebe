package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's UiSettings: scroll and zoom gestures, read by the map's touch handling. */
public class UiSettings {
    boolean scrollGestures = true;
    boolean zoomGestures = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}

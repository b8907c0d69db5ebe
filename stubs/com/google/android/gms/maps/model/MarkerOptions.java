package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's MarkerOptions. Without an icon the marker is drawn as a plain red dot. */
public class MarkerOptions {
    LatLng position;
    boolean draggable;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float rotation;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }
}

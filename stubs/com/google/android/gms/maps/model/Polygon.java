package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Stand-in for the Google Maps SDK's Polygon. Its map draws it from its options. */
public class Polygon {
    private final GoogleMap map;
    public final PolygonOptions options;

    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public void setFillColor(int color) {
        options.fillColor = color;
        map.invalidate();
    }

    public void setStrokeColor(int color) {
        options.strokeColor = color;
        map.invalidate();
    }
}

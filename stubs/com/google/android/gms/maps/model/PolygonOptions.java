package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Maps SDK's PolygonOptions; its fields are public for the map, in another package. */
public class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor = Color.TRANSPARENT;
    public int strokeColor = Color.BLACK;
    public float zIndex;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}

/*
 * toPixels and fromPixels invert each other around the centre and view size fixed at construction,
 * with latitude clamped to ±85.05112878 and longitude wrapped into [-180, 180).
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for the Google Maps API v1 Projection: Web Mercator with 256-pixel tiles, from the map
 * centre, zoom level and view size taken when MapView.getProjection was called.
 */
public class Projection {
	private final double worldSize;
	private final double centerX;
	private final double centerY;
	private final int width;
	private final int height;

	Projection(GeoPoint center, int zoom, int width, int height) {
		this.worldSize = 256.0 * (1 << zoom);
		this.centerX = x(center.getLongitudeE6() / 1E6);
		this.centerY = y(center.getLatitudeE6() / 1E6);
		this.width = width;
		this.height = height;
	}

	private double x(double longitude) {
		return (longitude + 180) / 360 * worldSize;
	}

	private double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(x(in.getLongitudeE6() / 1E6) - centerX + width / 2.0);
		out.y = (int) Math.round(y(in.getLatitudeE6() / 1E6) - centerY + height / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double longitude = (centerX + x - width / 2.0) / worldSize * 360 - 180;
		longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
		double n = Math.PI * (1 - 2 * (centerY + y - height / 2.0) / worldSize);
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}
}

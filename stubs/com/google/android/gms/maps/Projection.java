package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps SDK's Projection: Web Mercator between screen points and lat/lng for
 * the camera it was taken from. The world is 256 dp wide at zoom 0 and doubles with each zoom level;
 * the camera target sits at the centre of the padded view.
 */
public class Projection {
    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    final double tileSize;

    /**
     * Only target and zoom set the mapping here; the Maps SDK's projection also follows the
     * camera's tilt and bearing.
     */
    Projection(LatLng target, float zoom, float density, double centerX, double centerY) {
        worldSize = 256 * density * Math.pow(2, zoom);
        targetX = (target.longitude + 180) / 360 * worldSize;
        targetY = mercatorY(target.latitude) * worldSize;
        this.centerX = centerX;
        this.centerY = centerY;
        tileSize = 256 * density * Math.pow(2, zoom - Math.floor(zoom));
    }

    /** Web Mercator y in [0, 1] from the top of the world, latitudes beyond ±85.0511° clamped. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The lat/lng under a screen point. */
    public LatLng fromScreenLocation(Point screen) {
        return at(screen.x, screen.y);
    }

    LatLng at(double screenX, double screenY) {
        double x = targetX + screenX - centerX;
        double y = targetY + screenY - centerY;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }

    /** The screen point of a lat/lng, taking the world copy nearest the camera. */
    public Point toScreenLocation(LatLng point) {
        double dx = (point.longitude + 180) / 360 * worldSize - targetX;
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = mercatorY(point.latitude) * worldSize - targetY;
        return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
    }

    /** The screen position of a tile corner, for drawing the tile grid. */
    double gridX() {
        return centerX - targetX % tileSize;
    }

    double gridY() {
        return centerY - targetY % tileSize;
    }
}

package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Google Maps SDK's Marker. Drawn by its map at its position, icon anchored and
 * rotated; bounds and draw are public for the map, in another package.
 */
public class Marker {
    private static int count;
    private final GoogleMap map;
    private final String id = "m" + count++;
    private final MarkerOptions o;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.o = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return o.position;
    }

    public void remove() {
        map.remove(this);
    }

    public void setAnchor(float u, float v) {
        o.anchor(u, v);
        map.invalidate();
    }

    public void setDraggable(boolean draggable) {
        o.draggable(draggable);
    }

    public void setIcon(BitmapDescriptor icon) {
        o.icon(icon);
        map.invalidate();
    }

    public void setRotation(float rotation) {
        o.rotation(rotation);
        map.invalidate();
    }

    public boolean isDraggable() {
        return o.draggable;
    }

    public void setPosition(LatLng position) {
        o.position(position);
        map.invalidate();
    }

    /** The icon's rectangle on screen, before rotation, for the given anchor point. */
    public RectF bounds(Point anchor, float density) {
        // Without an icon this stub sizes and draws a 16 dp red dot, where the Maps SDK shows its
        // default pin icon.
        float w = o.icon == null ? 16 * density : o.icon.bitmap(map.view.getResources()).getWidth();
        float h = o.icon == null ? 16 * density : o.icon.bitmap(map.view.getResources()).getHeight();
        float left = anchor.x - o.anchorU * w;
        float top = anchor.y - o.anchorV * h;
        return new RectF(left, top, left + w, top + h);
    }

    public void draw(Canvas canvas, Point anchor, float density) {
        RectF r = bounds(anchor, density);
        canvas.save();
        canvas.rotate(o.rotation, anchor.x, anchor.y);
        if (o.icon != null) {
            Bitmap icon = o.icon.bitmap(map.view.getResources());
            canvas.drawBitmap(icon, r.left, r.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawOval(r, paint);
        }
        canvas.restore();
    }
}

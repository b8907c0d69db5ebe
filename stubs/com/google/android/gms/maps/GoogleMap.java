/*
 * Camera changes take effect at once, and the view shows only a flat colour and a grid in place of
 * tiles; the SDK animates its camera and draws tiles, roads and labels. Unlike the SDK's map, this
 * class is built directly on a view, which passes in its touches through onTouch and its drawing
 * through draw.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap. A plain
 * renderer on its view: a background by map type with the tile grid, polylines and polygons by
 * z-index, markers, the my-location dot and button. Camera and projection are Web Mercator (Projection).
 * Touches on the view: tap (map click or marker click), drag (pans while scroll gestures are on),
 * pinch (zooms while zoom gestures are on), long press on a draggable marker (marker drag).
 */
public class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragStart(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Returns true when it has handled the click. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** Public, like remove and invalidate, for the model classes in another package. */
    public final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private final Rect padding = new Rect();
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> shapes = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMyLocationButtonClickListener myLocationButtonListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private Marker dragged;
    private float dragOffsetX;
    private float dragOffsetY;

    public GoogleMap(View view) {
        this.view = view;
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragged == null && uiSettings.scrollGestures) {
                    PointF center = center();
                    target = getProjection().at(center.x + dx, center.y + dy);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press that is not on a draggable marker does nothing; the SDK also
                // reports map long clicks to a listener.
                startDrag(e.getX(), e.getY());
            }
        });
        scaleGestures = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (uiSettings.zoomGestures) {
                            // Zoom changes about the camera target here, not about the pinch focus
                            // as in the SDK.
                            apply(new CameraUpdate(null, Float.NaN, (float) (Math.log(detector.getScaleFactor()) / Math.log(2))));
                        }
                        return true;
                    }
                });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        shapes.add(polygon);
        invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        shapes.add(polyline);
        invalidate();
        return polyline;
    }

    /** The camera is set at once. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    /** The camera is set at once, the callback finishes after the duration. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        apply(update);
        if (callback != null) {
            // onCancel is never called here; in the SDK, a new camera move or a gesture interrupts
            // an animation and cancels it.
            handler.postDelayed(callback::onFinish, durationMs);
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public int getMapType() {
        return mapType;
    }

    /** The newest platform fix while the my-location layer is on, else null. */
    public Location getMyLocation() {
        // Reads the platform's last known fix on every call, where the SDK reports the fix its
        // my-location layer shows.
        return myLocationEnabled ? FusedLocationProviderClient.lastLocation(view.getContext()) : null;
    }

    /** For the current camera and view size. */
    public Projection getProjection() {
        PointF center = center();
        return new Projection(target, zoom, density(), center.x, center.y);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void setMapType(int type) {
        // No value is checked, and 0 draws like normal here, whereas the SDK's type 0 shows no
        // tiles.
        mapType = type;
        invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }

    /** The camera target moves to the centre of the padded area. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        invalidate();
    }

    /** A bitmap of the map view, handed to the callback on the main looper. */
    public void snapshot(SnapshotReadyCallback callback) {
        // The bitmap holds only this class's own drawing (colour, grid, shapes and markers), not
        // rendered map tiles.
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    public void remove(Object item) {
        markers.remove(item);
        shapes.remove(item);
        invalidate();
    }

    public void invalidate() {
        view.invalidate();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        zoom = Math.max(2, Math.min(21, zoom + update.zoomBy));
        invalidate();
    }

    private PointF center() {
        return new PointF(padding.left + (view.getWidth() - padding.left - padding.right) / 2f,
                padding.top + (view.getHeight() - padding.top - padding.bottom) / 2f);
    }

    private RectF myLocationButton() {
        float d = density();
        float right = view.getWidth() - padding.right - 12 * d;
        return new RectF(right - 40 * d, padding.top + 12 * d, right, padding.top + 52 * d);
    }

    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.bounds(projection.toScreenLocation(marker.getPosition()), density()).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private void tap(float x, float y) {
        if (myLocationEnabled && myLocationButton().contains(x, y)) {
            Location location = getMyLocation();
            if ((myLocationButtonListener == null || !myLocationButtonListener.onMyLocationButtonClick()) && location != null) {
                apply(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
            return;
        }
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (markerClickListener != null) {
                // The return value is ignored, so nothing follows; in the SDK, false makes the
                // camera move to the marker and open its info window.
                markerClickListener.onMarkerClick(marker);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().at(x, y));
        }
    }

    private void startDrag(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker == null || !marker.isDraggable()) {
            return;
        }
        dragged = marker;
        Point anchor = getProjection().toScreenLocation(marker.getPosition());
        dragOffsetX = anchor.x - x;
        dragOffsetY = anchor.y - y;
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
    }

    /** The view's touch events: gestures, then a marker drag in progress. */
    public boolean onTouch(MotionEvent e) {
        scaleGestures.onTouchEvent(e);
        gestures.onTouchEvent(e);
        if (dragged == null) {
            return true;
        }
        Marker marker = dragged;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            marker.setPosition(getProjection().at(e.getX() + dragOffsetX, e.getY() + dragOffsetY));
            if (markerDragListener != null) {
                markerDragListener.onMarkerDrag(marker);
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
            if (markerDragListener != null) {
                markerDragListener.onMarkerDragEnd(marker);
            }
        }
        return true;
    }

    /** Draws the map on its view's canvas. */
    public void draw(Canvas canvas) {
        boolean satellite = mapType == 2 || mapType == 4;
        canvas.drawColor(satellite ? 0xFF2F4F2F : mapType == 3 ? 0xFFD9CCA7 : 0xFFEAE6DC);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(satellite ? 0x40FFFFFF : 0x30000000);
        double tile = projection.tileSize;
        for (double x = (projection.gridX() % tile + tile) % tile; x < view.getWidth(); x += tile) {
            canvas.drawLine((float) x, 0, (float) x, view.getHeight(), paint);
        }
        for (double y = (projection.gridY() % tile + tile) % tile; y < view.getHeight(); y += tile) {
            canvas.drawLine(0, (float) y, view.getWidth(), (float) y, paint);
        }

        List<Object> sorted = new ArrayList<>(shapes);
        sorted.sort(Comparator.comparingDouble(s -> s instanceof Polyline ? ((Polyline) s).options.zIndex : ((Polygon) s).options.zIndex));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Object shape : sorted) {
            List<LatLng> points = shape instanceof Polyline ? ((Polyline) shape).options.points : ((Polygon) shape).options.points;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            if (shape instanceof Polygon) {
                PolygonOptions o = ((Polygon) shape).options;
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(o.fillColor);
                canvas.drawPath(path, paint);
                // Polygon outlines are always 10 pixels wide here, whatever the options ask for;
                // the SDK draws the requested stroke width.
                paint.setStrokeWidth(10);
                paint.setColor(o.strokeColor);
            } else {
                paint.setStrokeWidth(((Polyline) shape).options.width);
                paint.setColor(((Polyline) shape).options.color);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        // Markers are drawn in the order they were added, the last on top, and markerAt searches
        // from the end to match; the SDK orders markers by their z-index.
        for (Marker marker : markers) {
            marker.draw(canvas, projection.toScreenLocation(marker.getPosition()), density());
        }

        if (myLocationEnabled) {
            float d = density();
            Location location = getMyLocation();
            paint.setStyle(Paint.Style.FILL);
            if (location != null) {
                Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 10 * d, paint);
                paint.setColor(0xFF1A73E8);
                canvas.drawCircle(p.x, p.y, 7 * d, paint);
            }
            RectF button = myLocationButton();
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(button, 4 * d, 4 * d, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(button.centerX(), button.centerY(), 6 * d, paint);
        }
    }
}

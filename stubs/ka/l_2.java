package ka;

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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's map (GoogleMap) under this code's generated name. A plain
 * renderer on its view: a background by map type with the tile grid, polylines and polygons by
 * z-index, markers, the my-location dot and button. Camera and projection are Web Mercator (u_2).
 * Touches on the view: tap (map click or marker click), drag (pans while scroll gestures are on),
 * pinch (zooms while zoom gestures are on), long press on a draggable marker (marker drag).
 */
public class l_2 {
    /** CancelableCallback: a on finish. */
    public interface g_2 {
        void a();

        void onCancel();
    }

    /** OnMapClickListener. */
    public interface h_2 {
        void g(ka.g_2 point);
    }

    /** OnMarkerClickListener. */
    public interface i_2 {
        boolean c(n_2 marker);
    }

    /** OnMarkerDragListener: b on drag, d on drag start, e on drag end. */
    public interface j_2 {
        void b(n_2 marker);

        void d(n_2 marker);

        void e(n_2 marker);
    }

    /** OnMyLocationButtonClickListener: returns true when it has handled the click. */
    public interface k_2 {
        boolean a();
    }

    /** SnapshotReadyCallback. */
    public interface m_2 {
        void a(Bitmap snapshot);
    }

    final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ka.g_2 target = new ka.g_2(0, 0);
    private float zoom = 2;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private final Rect padding = new Rect();
    private final v_2 uiSettings = new v_2();
    private final List<n_2> markers = new ArrayList<>();
    private final List<Object> shapes = new ArrayList<>();
    private h_2 mapClickListener;
    private i_2 markerClickListener;
    private j_2 markerDragListener;
    private k_2 myLocationButtonListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private n_2 dragged;
    private float dragOffsetX;
    private float dragOffsetY;

    public l_2(View view) {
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
                    target = j().at(center.x + dx, center.y + dy);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e.getX(), e.getY());
            }
        });
        scaleGestures = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (uiSettings.zoomGestures) {
                            apply(new e_2(null, Float.NaN, (float) (Math.log(detector.getScaleFactor()) / Math.log(2))));
                        }
                        return true;
                    }
                });
    }

    /** addMarker */
    public n_2 a(o_2 options) {
        n_2 marker = new n_2(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** addPolygon */
    public q_2 b(r_2 options) {
        q_2 polygon = new q_2(this, options);
        shapes.add(polygon);
        invalidate();
        return polygon;
    }

    /** addPolyline */
    public s_2 c(t_2 options) {
        s_2 polyline = new s_2(this, options);
        shapes.add(polyline);
        invalidate();
        return polyline;
    }

    /** animateCamera: the camera is set at once. */
    public void d(e_2 update) {
        apply(update);
    }

    /** animateCamera with a duration: the camera is set at once, the callback finishes after the duration. */
    public void e(e_2 update, int durationMs, g_2 callback) {
        apply(update);
        if (callback != null) {
            handler.postDelayed(callback::a, durationMs);
        }
    }

    /** getCameraPosition */
    public c_2 f() {
        return new c_2(target, zoom);
    }

    /** getMapType */
    public int h() {
        return mapType;
    }

    /** getMyLocation: the newest platform fix while the my-location layer is on, else null. */
    public Location i() {
        return myLocationEnabled ? f_2.lastLocation(view.getContext()) : null;
    }

    /** getProjection, for the current camera and view size. */
    public u_2 j() {
        PointF center = center();
        return new u_2(target, zoom, density(), center.x, center.y);
    }

    /** getUiSettings */
    public v_2 k() {
        return uiSettings;
    }

    /** moveCamera */
    public void l(e_2 update) {
        apply(update);
    }

    /** setMapType: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void m(int type) {
        mapType = type;
        invalidate();
    }

    /** setMyLocationEnabled */
    public void n(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void o(h_2 listener) {
        mapClickListener = listener;
    }

    public void p(i_2 listener) {
        markerClickListener = listener;
    }

    public void q(j_2 listener) {
        markerDragListener = listener;
    }

    public void r(k_2 listener) {
        myLocationButtonListener = listener;
    }

    /** setPadding: the camera target moves to the centre of the padded area. */
    public void s(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        invalidate();
    }

    /** snapshot: a bitmap of the map view, handed to the callback on the main looper. */
    public void t(m_2 callback) {
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.a(bitmap);
        });
    }

    void remove(Object item) {
        markers.remove(item);
        shapes.remove(item);
        invalidate();
    }

    void invalidate() {
        view.invalidate();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void apply(e_2 update) {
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

    private n_2 markerAt(float x, float y) {
        u_2 projection = j();
        for (int i = markers.size() - 1; i >= 0; i--) {
            n_2 marker = markers.get(i);
            if (marker.bounds(projection.b(marker.b()), density()).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private void tap(float x, float y) {
        if (myLocationEnabled && myLocationButton().contains(x, y)) {
            Location location = i();
            if ((myLocationButtonListener == null || !myLocationButtonListener.a()) && location != null) {
                apply(d_2.b(new ka.g_2(location.getLatitude(), location.getLongitude())));
            }
            return;
        }
        n_2 marker = markerAt(x, y);
        if (marker != null) {
            if (markerClickListener != null) {
                markerClickListener.c(marker);
            }
        } else if (mapClickListener != null) {
            mapClickListener.g(j().at(x, y));
        }
    }

    private void startDrag(float x, float y) {
        n_2 marker = markerAt(x, y);
        if (marker == null || !marker.draggable()) {
            return;
        }
        dragged = marker;
        Point anchor = j().b(marker.b());
        dragOffsetX = anchor.x - x;
        dragOffsetY = anchor.y - y;
        if (markerDragListener != null) {
            markerDragListener.d(marker);
        }
    }

    /** The view's touch events: gestures, then a marker drag in progress. */
    public boolean onTouch(MotionEvent e) {
        scaleGestures.onTouchEvent(e);
        gestures.onTouchEvent(e);
        if (dragged == null) {
            return true;
        }
        n_2 marker = dragged;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            marker.position(j().at(e.getX() + dragOffsetX, e.getY() + dragOffsetY));
            if (markerDragListener != null) {
                markerDragListener.b(marker);
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
            if (markerDragListener != null) {
                markerDragListener.e(marker);
            }
        }
        return true;
    }

    /** Draws the map on its view's canvas. */
    public void draw(Canvas canvas) {
        boolean satellite = mapType == 2 || mapType == 4;
        canvas.drawColor(satellite ? 0xFF2F4F2F : mapType == 3 ? 0xFFD9CCA7 : 0xFFEAE6DC);
        u_2 projection = j();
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
        sorted.sort(Comparator.comparingDouble(s -> s instanceof s_2 ? ((s_2) s).o.zIndex : ((q_2) s).o.zIndex));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Object shape : sorted) {
            List<ka.g_2> points = shape instanceof s_2 ? ((s_2) shape).o.points : ((q_2) shape).o.points;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.b(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            if (shape instanceof q_2) {
                r_2 o = ((q_2) shape).o;
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(o.fillColor);
                canvas.drawPath(path, paint);
                paint.setStrokeWidth(10);
                paint.setColor(o.strokeColor);
            } else {
                paint.setStrokeWidth(((s_2) shape).o.width);
                paint.setColor(((s_2) shape).o.color);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        for (n_2 marker : markers) {
            marker.draw(canvas, projection.b(marker.b()), density());
        }

        if (myLocationEnabled) {
            float d = density();
            Location location = i();
            paint.setStyle(Paint.Style.FILL);
            if (location != null) {
                Point p = projection.b(new ka.g_2(location.getLatitude(), location.getLongitude()));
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

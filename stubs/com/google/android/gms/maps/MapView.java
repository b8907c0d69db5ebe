package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ka.c_2;
import ka.d_2;
import ka.g_2;
import ka.l_2;
import ka.p_2;

/**
 * Stand-in for the Google Maps SDK's MapView: a view that draws its map (ka.l_2) and hands it its
 * touches. The map is handed out on the main looper after getMapAsync returns; the camera is kept
 * across onSaveInstanceState / onCreate.
 */
public class MapView extends FrameLayout {
    private final l_2 map;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        map = new l_2(this);
    }

    public void getMapAsync(p_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.h(map));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("MapView.zoom")) {
            map.l(d_2.c(new g_2(savedInstanceState.getDouble("MapView.latitude"),
                    savedInstanceState.getDouble("MapView.longitude")), savedInstanceState.getFloat("MapView.zoom")));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        c_2 camera = map.f();
        outState.putDouble("MapView.latitude", camera.w.a);
        outState.putDouble("MapView.longitude", camera.w.b);
        outState.putFloat("MapView.zoom", camera.x);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}

package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps API v1 MapView, a renderer that is not rebuilt here: a plain
 * background (light for the street map, dark for satellite) with the 256-pixel tile grid, a real
 * Web Mercator camera (see Projection), and its overlays drawn on top. Touch, key and trackball
 * events go to the overlays first; a drag the overlays leave pans the map and a tap reaches
 * Overlay.onTap with the GeoPoint under the finger.
 */
public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private boolean satellite;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint gridPaint = new Paint();
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Ignored in this stub; the Maps API v1 MapView adds on-screen zoom controls when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public Projection getProjection() {
		return new Projection(center, zoom, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? 0xFF30402C : 0xFFEEE8D8);
		gridPaint.setColor(satellite ? 0xFF4A5C44 : 0xFFD0C8B4);
		Point origin = getProjection().toPixels(new GeoPoint(0, 0), null);
		for (int x = Math.floorMod(origin.x, 256); x < getWidth(); x += 256) {
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
		}
		for (int y = Math.floorMod(origin.y, 256); y < getHeight(); y += 256) {
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
		}
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(e, this)) {
				return true;
			}
		}
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dragging) {
				center = getProjection().fromPixels(Math.round(getWidth() / 2f + lastX - x), Math.round(getHeight() / 2f + lastY - y));
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				GeoPoint p = getProjection().fromPixels((int) downX, (int) downY);
				for (int i = overlays.size() - 1; i >= 0 && !overlays.get(i).onTap(p, this); i--) {
				}
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onKeyDown(keyCode, event, this)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onKeyUp(keyCode, event, this)) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTrackballEvent(event, this)) {
				return true;
			}
		}
		return super.onTrackballEvent(event);
	}
}

/*
 * Keeps the latest fix from every enabled provider except the passive one, runs the queued
 * first-fix runnables once when a fix arrives, and draws the fix through the map's projection.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps API v1 MyLocationOverlay: fixes come from the platform
 * LocationManager's enabled providers; the position is drawn as a blue dot; first-fix runnables
 * run on the main thread when the first fix arrives.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager locationManager;
	private final MapView mapView;
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
		paint.setColor(0xFF2060FF);
	}

	/** Returns false when no provider is enabled or location access is not granted. */
	public synchronized boolean enableMyLocation() {
		boolean enabled = false;
		try {
			for (String provider : locationManager.getProviders(true)) {
				if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
					enabled = true;
				}
			}
		} catch (SecurityException e) {
			locationManager.removeUpdates(this);
			enabled = false;
		}
		return enabled;
	}

	public synchronized void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	public GeoPoint getMyLocation() {
		Location fix = lastFix;
		return fix == null ? null : new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
	}

	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			runnable.run();
			return true;
		}
		firstFixRunnables.add(runnable);
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		List<Runnable> runnables;
		synchronized (this) {
			runnables = new ArrayList<Runnable>(firstFixRunnables);
			firstFixRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		mapView.invalidate();
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		GeoPoint myLocation = getMyLocation();
		if (myLocation != null) {
			Point p = mapView.getProjection().toPixels(myLocation, null);
			// The dot has a fixed 8 dp radius; the Maps API overlay also draws the fix's accuracy
			// circle, which this stub does not.
			canvas.drawCircle(p.x, p.y, 8 * mapView.getResources().getDisplayMetrics().density, paint);
		}
		return false;
	}
}

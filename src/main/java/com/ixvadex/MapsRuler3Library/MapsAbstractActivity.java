package com.ixvadex.MapsRuler3Library;

import android.Manifest;
import android.graphics.Point;
import android.location.Location;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler3Library.view.CustomMapView;

import java.util.Stack;

import app.ads.DeviceUtils;
import ka.c_2;
import ka.d_2;
import ka.e_2;
import ka.f_2;
import ka.g_2;
import ka.h_2;
import ka.i_2;
import ka.j_2;
import ka.k_2;
import ka.l_2;
import ka.n_2;
import ka.p_2;
import ka.q_2;
import ka.s_2;
import ka.t_2;
import logging.Logger;
import pub.devrel.easypermissions.EasyPermissions;

public class MapsAbstractActivity extends ActivityAbstractAds implements
		l_2.h_2, l_2.i_2, l_2.j_2, p_2 {

	/**
	 * Update intervals in milliseconds: 60000 is 60 s and 8000 is 8 s.
	 */
	private static int locationIntervalMs = 60000;
	private static int fastestIntervalMs = 8000;

	public static e_2 zoomOut() {
		return d_2.e();
	}

	public static e_2 zoomIn() {
		return d_2.d();
	}

	public CustomMapView mapView;
	private l_2 map;

	protected f_2 locationClient;

	protected Location lastLocation = null;

	public static e_2 buildCameraUpdate(c_2 cp) {
		return d_2.a(cp);
	}

	boolean followMyLocation;
	protected float zoom;
	int requestCode = 0x102;

	public boolean hasLocationPermission() {
		final String[] perms = { Manifest.permission.ACCESS_FINE_LOCATION };
		if (EasyPermissions.hasPermissions(this, perms)) {
			return true;
		}

		final String[] perms2 = { Manifest.permission.ACCESS_COARSE_LOCATION };
		if (EasyPermissions.hasPermissions(this, perms2)) {
			return true;
		}

		return false;
	}

	protected void onMarkerAction(n_2 marker) {
	}

	protected h_2 locationCallback;
	i_2 locationRequest;

	/**
	 * Must run before requestLocationUpdates, which passes locationRequest on unchanged.
	 */
	private void createLocationRequest() {
		// Create the location request to start receiving updates
		locationRequest = new i_2(100,
				locationIntervalMs, false, fastestIntervalMs, locationIntervalMs);
	}

	/**
	 * Does nothing until setupLocationServices has created the client.
	 */
	private void requestLocationUpdates() {
		if (locationClient == null)
			return;

		locationClient.b(locationRequest, locationCallback, null);
	}

	/**
	 * Every fix updates lastLocation, but the map is recentred only when followMyLocation is
	 * false.
	 */
	private void handleLocation(Location location) {
		this.lastLocation = location;

		if (!followMyLocation)
			centerMapOn(new g_2(location.getLatitude(), location.getLongitude()));
	}

	/**
	 * Without permission this only asks for it and returns, so no callback or client is created;
	 * call it again once permission is granted to start updates.
	 */
	protected void setupLocationServices() {
		// Check if location permissions are available
		// If not, request permissions
		if (!hasLocationPermission()) {
			this.requestLocationPermission();
			return;
		}

		this.locationCallback = new h_2() {
			@Override
			public void b(j_2 locationResult) {
				Logger.debug("MapsRuler2",
						"ActivityWeatherAbstract manageFusedLocationServices mLocationCallback onLocationResult");

				if (locationResult == null)
					return;

				// Only the first location of a result is handled. An empty result leaves
				// lastLocation unchanged.
				for (Location location : locationResult.a()) {
					handleLocation(location);
					break;
				}
			}
		};

		// Create FusedLocationProviderClient object
		// and last known location

		this.createLocationRequest();

		this.locationClient = k_2.a(this);

		// The last known location is handled once, and only if it is not null.
		this.locationClient.a().addOnSuccessListener(this, location ->
		{
            if (location != null) {
                handleLocation(location);
            }
        });

		// If available request the location updates
		// If user has already allowed to receive location updates
		if (hasLocationPermission()) {
			// Periodic updates are requested only when DeviceUtils reports location as available;
			// otherwise only the last known location arrives.
			if (DeviceUtils.isLocationAvailable(this))
			{
				// Get location updates using fused location provider
				this.requestLocationUpdates();
			}
		}

	}

	/**
	 * Both fine and coarse are requested, while hasLocationPermission accepts either one. The
	 * result comes back tagged with requestCode (0x102, i.e. 258).
	 */
	public void requestLocationPermission() {
		final String[] perms = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
		EasyPermissions.requestPermissions(this,
				// Rationale
				getString(R.string.permission_description_location),
				// Request code
				requestCode,
				// perms
				perms);
	}

	public void onMapInitialized() {

	}

	/**
	 * Before h() has stored the map, getMap() is null and the call is ignored.
	 */
	public void setScrollEnabled(boolean val) {
		if (getMap() == null) {
			return;
		}

		getMap().k().a(val);
	}

	public void setZoomEnabled(boolean val) {
		if (getMap() == null) {
			return;
		}

		getMap().k().b(val);
	}

	int mapMode = 1;
	int rulerMode = 1;

	/**
	 * The position and the stored zoom are applied as two separate camera updates, in that order.
	 */
	private void centerMapOn(g_2 pos) {
		if (getMap() == null) {
			return;
		}

		e_2 cameraZoom = d_2.f(this.zoom);
		e_2 cameraPos = d_2.b(pos);

		getMap().l(cameraPos);
		getMap().d(cameraZoom);
	}

	/**
	 * Has no null check, so it must only be called after h() has stored the map.
	 */
	public void moveCameraTo(g_2 pos, int zoom) {
		c_2.a_2 builderCam = new c_2.a_2();
		builderCam.c(zoom);
		builderCam.b(pos.a());

		e_2 cu = buildCameraUpdate(builderCam.a());

		getMap().d(cu);
	}

	public void animateCameraTo(g_2 pos, int zoom, int duration) {
		e_2 cu = d_2.c(pos, zoom);

		getMap().e(cu, duration, new l_2.g_2() {
			@Override
			public void a() {
				Logger.debug("MapsRuler2", " animation onFinishCalled");
			}

			@Override
			public void onCancel() {
				Logger.debug("MapsRuler2", " animation onCancel");

			}
		});

	}

	public final g_2 fromScreenPoint(Point screen) {
		return getMap().j().a(screen);
	}

	@Override
	public void b(n_2 marker) {
		onMarkerAction(marker);
	}

	@Override
	public boolean c(n_2 marker) {
		Logger.debug("MapsRuler2", "onMarkerClick=" + marker.a());
		return true;
	}

	@Override
	public void d(n_2 marker) {
		onMarkerAction(marker);
	}

	@Override
	public void e(n_2 marker) {
		Logger.debug("MapsRuler2", "markerDragEnd=" + marker.a());
		onMarkerAction(marker);
	}

	s_2 markerSetOne;
	s_2 markerSetTwo;

	Stack undoStack = new Stack();
	Stack redoStack = new Stack();

	t_2 polygonSet;
	q_2 circleSet;

	@Override
	public void g(g_2 arg0) {

		Logger.debug("MapsRuler2", "onMapClick=");
	}

	/**
	 * The map is stored before onMapInitialized runs, so subclasses can use getMap() there.
	 */
	@Override
	public void h(l_2 googleMap) {

		Logger.debug("MapsRuler2", "initNativeMaps  onMapReady");

		this.map = googleMap;
		onMapInitialized();
	}


	public l_2 getMap() {
		return map;
	}

}

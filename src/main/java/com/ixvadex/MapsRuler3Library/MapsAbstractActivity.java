/*
 * Base activity for Google Maps screens that holds the GoogleMap once it is ready, follows the
 * device location and gives subclasses camera and gesture helpers. onMapReady stores the map and
 * then calls the onMapInitialized hook, and helpers that use getMap() depend on that having
 * happened. setupLocationServices checks location permission and asks for it if it is missing.
 * Otherwise it wires a fused location client whose fixes, both the last known one and periodic
 * updates, go through handleLocation into lastLocation and, unless keepCameraOnPath is set,
 * recentre the map. Marker drag events funnel into the overridable onMarkerAction.
 */
package com.ixvadex.MapsRuler3Library;

import android.Manifest;
import android.graphics.Point;
import android.location.Location;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler3Library.view.CustomMapView;

import java.util.Stack;

import app.ads.DeviceUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import logging.Logger;
import pub.devrel.easypermissions.EasyPermissions;

public class MapsAbstractActivity extends ActivityAbstractAds implements
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, OnMapReadyCallback {

	/**
	 * Intervals in milliseconds given to the location request: 60000 ms is one minute and 8000 ms
	 * is eight seconds.
	 */
	private static int locationIntervalMs = 60000;
	private static int fastestIntervalMs = 8000;

	public static CameraUpdate zoomOut() {
		return CameraUpdateFactory.zoomOut();
	}

	public static CameraUpdate zoomIn() {
		return CameraUpdateFactory.zoomIn();
	}

	public CustomMapView mapView;
	private GoogleMap map;

	protected FusedLocationProviderClient locationClient;

	protected Location lastLocation = null;

	public static CameraUpdate buildCameraUpdate(CameraPosition cameraPosition) {
		return CameraUpdateFactory.newCameraPosition(cameraPosition);
	}

	boolean keepCameraOnPath;
	protected float zoom;
	/**
	 * Request code sent with the permission request, which identifies its result when it comes
	 * back.
	 */
	int requestCode = 0x102;

	/**
	 * Fine location is checked first and coarse second; holding either one is enough to return
	 * true.
	 */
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

	protected void onMarkerAction(Marker marker) {
	}

	protected LocationCallback locationCallback;
	LocationRequest locationRequest;

	/**
	 * Builds the request from the two static intervals. requestLocationUpdates reads this field,
	 * so it has to be set before that call.
	 */
	private void createLocationRequest() {
		// Create the location request to start receiving updates
		locationRequest = new LocationRequest(100,
				locationIntervalMs, false, fastestIntervalMs, locationIntervalMs);
	}

	private void requestLocationUpdates() {
		if (locationClient == null)
			return;

		// A null looper makes the client deliver callbacks on the calling thread's looper.
		locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
	}

	/**
	 * Every fix updates lastLocation, but the map is recentred only when keepCameraOnPath is
	 * false.
	 */
	private void handleLocation(Location location) {
		this.lastLocation = location;

		if (!keepCameraOnPath)
			centerMapOn(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	protected void setupLocationServices() {
		// Check if location permissions are available
		// If not, request permissions
		if (!hasLocationPermission()) {
			// Without permission only the request is made; the callback, the request and the
			// client stay unset until a later call passes this check.
			this.requestLocationPermission();
			return;
		}

		this.locationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				Logger.debug("MapsRuler2",
						"ActivityWeatherAbstract manageFusedLocationServices mLocationCallback onLocationResult");

				if (locationResult == null)
					return;

				// Only the first location in each batch is handled: the break leaves the loop
				// after one pass, and an empty batch does nothing.
				for (Location location : locationResult.getLocations()) {
					handleLocation(location);
					break;
				}
			}
		};

		// Create FusedLocationProviderClient object
		// and last known location

		this.createLocationRequest();

		this.locationClient = LocationServices.getFusedLocationProviderClient(this);

		// The last known fix may be null and is then skipped, so the map is only centred once a
		// real fix exists.
		this.locationClient.getLastLocation().addOnSuccessListener(this, location ->
		{
            if (location != null) {
                handleLocation(location);
            }
        });

		// If available request the location updates
		// If user has already allowed to receive location updates
		if (hasLocationPermission()) {
			// Periodic updates are requested only when DeviceUtils reports location as available;
			// otherwise only the last known fix is used.
			if (DeviceUtils.isLocationAvailable(this))
			{
				// Get location updates using fused location provider
				this.requestLocationUpdates();
			}
		}

	}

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
	 * Before onMapReady has stored the map, getMap() is null and the call is ignored.
	 */
	public void setScrollEnabled(boolean enabled) {
		if (getMap() == null) {
			return;
		}

		getMap().getUiSettings().setScrollGesturesEnabled(enabled);
	}

	public void setZoomEnabled(boolean enabled) {
		if (getMap() == null) {
			return;
		}

		getMap().getUiSettings().setZoomGesturesEnabled(enabled);
	}

	int defaultMapType = 1;
	int mapType = 1;

	private void centerMapOn(LatLng pos) {
		if (getMap() == null) {
			return;
		}

		// moveCamera jumps to the target at once, then animateCamera changes only the zoom, to the
		// current value of the zoom field. The two updates touch different camera properties, so
		// neither undoes the other.
		CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(this.zoom);
		CameraUpdate cameraPos = CameraUpdateFactory.newLatLng(pos);

		getMap().moveCamera(cameraPos);
		getMap().animateCamera(cameraZoom);
	}

	/**
	 * Has no null check, so it must only be called after onMapReady has stored the map.
	 */
	public void moveCameraTo(LatLng pos, int zoom) {
		CameraPosition.Builder builderCam = new CameraPosition.Builder();
		builderCam.zoom(zoom);
		builderCam.target(pos);

		CameraUpdate cameraUpdate = buildCameraUpdate(builderCam.build());

		getMap().animateCamera(cameraUpdate);
	}

	/**
	 * Animates position and zoom together over duration milliseconds, and the callback only logs
	 * finish or cancel. Like moveCameraTo, it reads getMap() without a check.
	 */
	public void animateCameraTo(LatLng pos, int zoom, int duration) {
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(pos, zoom);

		getMap().animateCamera(cameraUpdate, duration, new GoogleMap.CancelableCallback() {
			@Override
			public void onFinish() {
				Logger.debug("MapsRuler2", " animation onFinishCalled");
			}

			@Override
			public void onCancel() {
				Logger.debug("MapsRuler2", " animation onCancel");

			}
		});

	}

	/**
	 * Converts a pixel point to a map coordinate through the current projection, so the same point
	 * gives a different result after the camera moves.
	 */
	public final LatLng fromScreenPoint(Point screen) {
		return getMap().getProjection().fromScreenLocation(screen);
	}

	/**
	 * Drag start, drag and drag end all forward to onMarkerAction, which is empty here, so a
	 * subclass that overrides it sees every step of a drag.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
		onMarkerAction(marker);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the click as consumed, so the map's default marker behaviour, such
		// as showing an info window, does not run.
		Logger.debug("MapsRuler2", "onMarkerClick=" + marker.getId());
		return true;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		onMarkerAction(marker);
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		Logger.debug("MapsRuler2", "markerDragEnd=" + marker.getId());
		onMarkerAction(marker);
	}

	Polyline yellowPolyline;
	Polyline blackPolyline;

	Stack undoStack = new Stack();
	Stack markerStack = new Stack();

	PolylineOptions initialLineOptions;
	Polygon areaPolygon;

	@Override
	public void onMapClick(LatLng point) {

		Logger.debug("MapsRuler2", "onMapClick=");
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {

		Logger.debug("MapsRuler2", "initNativeMaps  onMapReady");

		// The map is stored before the hook runs, so onMapInitialized and any helper it calls find
		// getMap() non-null.
		this.map = googleMap;
		onMapInitialized();
	}


	public GoogleMap getMap() {
		return map;
	}

}

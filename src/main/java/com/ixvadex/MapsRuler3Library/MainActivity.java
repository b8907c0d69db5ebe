/*
 * Runs a map screen where taps, or finger drags while panning is locked, add points to a measured
 * path, drawn as a yellow line over a black one, with an optional blue polygon whose spherical
 * area is shown beside the running length. onCreate builds the views and asks for the map, and
 * onMapInitialized then wires map listeners and calls loadPreferences. loadPreferences restores
 * units, map type, mode and the last path from shared preferences, which onPause writes back as a
 * Base64 string. Every added point goes through addPoint, which grows the point, count and marker
 * stacks, adds the new segment length and redraws. undoLast, clearAll and marker dragging shrink
 * or rewrite those same stacks. Place search runs a geocoding task behind numbered dialogs, and
 * remote config values decide whether the screen asks for an update or closes itself.
 */
package com.ixvadex.MapsRuler3Library;

import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import app.ads.AdUtils;
import app.ads.DeviceUtils;
import app.ads.InterstitialAdManager;
import app.ads.PathObjectWrapper;
import app.ads.PathSerializer;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler3Library.view.CustomMapView;
import com.ixvadex.geocoderlibrary.AdapterAutoCompleteAndroidGeoCoder;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.MapsRuler2Library.CommonLibrary;

import geocoding.GeocodeTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import logging.Logger;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Holds the path in three stacks that move together. undoStack has every point in order.
 * actionCountStack has how many of those points each user action added. markerStack has one marker
 * per action, placed at that action's last point. Undo, marker rebuild and marker dragging all
 * walk the three together. So the counts must sum to undoStack's size, and markerStack must hold one
 * entry per count.
 */
public class MainActivity extends MapsAbstractActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Screen density that dpToPx multiplies by, set from the display metrics in onCreate before
     * the map is requested; until then 1 dp converts to 1 px.
     */
    private static float density = 1F;

    /**
     * Incremented on each denial callback in onPermissionsDenied.
     */
    protected int deniedPermissionCount = 0;
    BitmapDescriptor markerIconDefault;
    BitmapDescriptor markerIconBlue;
    BitmapDescriptor markerIconMenu;
    /**
     * Null until setupSearchInput runs in onCreate, so setSearchText and the search listeners
     * depend on that call having happened first.
     */
    AutoCompleteTextView searchInput = null;
    /**
     * Set from the saved bundle in onRestoreInstanceState, using the flag that onSaveInstanceState
     * writes.
     */
    private boolean restartedFromSavedInstance;
    /**
     * onDestroy unregisters this listener only when it is non-null.
     */
    DisplayManager.DisplayListener displayListener;
    /**
     * Holds Integer entries, one per action. During a drag the top entry grows by one for each
     * moved point instead of getting a new entry pushed, so one drag stays one undoable action.
     */
    Stack actionCountStack = new Stack();
    /**
     * Remembered by searchLocation so the no-result toast can repeat the text the user searched
     * for.
     */
    String lastQuery = "";
    /**
     * Filled by the geocoding callback in searchPlaces. Dialog 46 and searchResultClickListener
     * both index into it, so it must be set before showDialog(46) runs.
     */
    private ArrayList searchResults;
    /**
     * The initializer calls defaultAreaMode, which returns true here; loadPreferences later
     * replaces the value with the stored "isAreaMode" flag.
     */
    private boolean areaMode = defaultAreaMode();
    MenuItem editPathItem;
    MenuItem scrollLockItem;
    MenuItem distanceModeItem;
    /**
     * Path length in meters, as Location.distanceTo returns. addPoint and removeLastPoint update
     * it step by step, and recalculateTotalDistance rebuilds it from every point.
     */
    float totalLength = 0;
    /**
     * Area in square meters from SphericalUtil.computeArea; drawAreaPolygon sets it and resets it
     * to 0 for an empty path.
     */
    double totalArea = 0;
    TextView totalDistanceText;
    TextView distanceUnitText;
    TextView totalAreaText;
    TextView areaUnitText;
    TextView stopEditText;
    /**
     * Meters are multiplied by this for display. The default 0.001 shows kilometers, so 2500 m
     * appears as 2.5. Dialog 11 replaces it and stores it under "carpanMetre".
     */
    float metersConversionFactor = 0.001f;
    /**
     * Square meters are multiplied by this for display. The default 1 keeps square meters. Dialog
     * 13 replaces it and stores it under "carpanMetreAlan".
     */
    float areaConversionFactor = 1.0f;
    String lengthUnit = "km";
    String areaUnit = "m²";
    /**
     * While true, the touch listener returns false so the map itself handles gestures, including
     * dragging the draggable markers that setEditMode creates.
     */
    boolean editingPath = false;
    /**
     * While true, map scrolling is off and finger drags draw points. It is saved in onPause and
     * read back in loadPreferences.
     */
    private boolean continuousMeasuring = false;
    /**
     * True from the first moved point of a drag until onTouchUp closes that drag's action.
     * addPoint pushes a new count when this is false and increments the top count when it is true.
     */
    private boolean continuousFirstPoint = false;
    /**
     * Set once a place is picked from the autocomplete dropdown.
     */
    private boolean placeSelected = false;
    /**
     * Fed touch events only when neither edit mode nor continuous measuring is on, so in that
     * state single taps become points and other gestures pass through.
     */
    private GestureDetector gestureDetector;
    /**
     * Screen position of the last point added during a drag. onTouchMove adds a new point only
     * once the finger moves at least 4 px from here on either axis.
     */
    private float touchStartX;
    private float touchStartY;

    /**
     * Handles a pick in the dialog 46 result list. which is the list row, and it matches the index
     * in searchResults because toPlaceNames builds the names in list order.
     */
    DialogInterface.OnClickListener searchResultClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // showDialog caches dialogs by id, so removing both makes the next search rebuild them
            // through onCreateDialog with fresh results instead of showing a stale list.
            try {
                removeDialog(45);
                removeDialog(46);
            } catch (Exception e) {
            }

            GeoCoderPoint searchResult = (GeoCoderPoint) searchResults
                    .get(which);

            hideSearchBar();
            moveToPlace(searchResult);

        }
    };

    /**
     * Replaces the current path with a stored one: points and counts come from the wrapper, length
     * comes from the wrapper or is recomputed, and the camera, map type, lines, markers and labels
     * are then brought into line with it.
     */
    private void restorePath(PathObjectWrapper pathObject) {
        syncMapType();

        // Only the counts are cleared here; undoStack is swapped for a new stack, and markerStack
        // is emptied later by rebuildMarkers.
        actionCountStack.clear();
        undoStack = pathToPoints(pathObject);

        // A negative stored length means "not stored", so the length is summed from the points,
        // for example -1 leads to recalculateTotalDistance.
        if (pathObject.getTotalLength() < 0) {
            totalLength = recalculateTotalDistance();
        } else {
            totalLength = pathObject.getTotalLength();
        }

        // A null count array leaves actionCountStack empty. The lines still draw, but
        // rebuildMarkers then places no markers and undoLast has nothing to pop.
        int[] actionCounts = pathObject.getActionCounts();
        if (actionCounts != null) {
            for (int i = 0; i < actionCounts.length; i++) {
                actionCountStack.add(actionCounts[i]);
            }
        }

        // Stored coordinates are integer micro-degrees, so 41015137 becomes 41.015137.
        LatLng center = new LatLng(fromMicroDegrees(pathObject.getCenterLatitude()),
                fromMicroDegrees(pathObject.getCenterLongitude()));
        mapType = pathObject.getMapType();

        // A stored type of 0 is replaced from the satellite flag: 4, the value dialog 12 uses for
        // its satellite choice, or 1 for normal. In that case the stored zoom is also lowered by
        // 3, so 18 becomes 15.
        if (mapType == 0) {

            if (pathObject.isSatelliteView()) {
                mapType = 4;
            } else {
                mapType = 1;
            }

            pathObject.setZoomLevel(pathObject.getZoomLevel() - 3);
        }

        getMap().setMapType(mapType);

        // A zoom of 0 or less leaves the camera where it is. The int cast truncates, so 14.7
        // animates to level 14.
        if (pathObject.getZoomLevel() > 0) {
            animateCameraTo(center, (int) pathObject.getZoomLevel(), 300);
        }

        // Writing zoom and type back keeps the stored preferences in line with what was just
        // shown, so the next loadPreferences does not switch to older values.
        SharedPreferences prefs = getSharedPreferences(
                "MapsRuler_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("currentZoomLevelFloat", pathObject.getZoomLevel());
        editor.putInt("mapType", mapType);
        editor.apply();

        // Lines come first, and redrawPolylines also redraws the area polygon. Markers are then
        // rebuilt from the counts, and the labels show the new totals.
        redrawPolylines();
        rebuildMarkers();
        updateDistanceText();
        syncMapType();
    }

    /**
     * Moves a view vertically. "down" shifts it by the theme's action bar height and "up" returns
     * it to 0; other strings and a null view change nothing. If the theme does not resolve the
     * action bar size, "down" uses 0.
     */
    private void slideView(View view, String direction) {

        if (view != null) {
            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;

            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                    true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, getResources().getDisplayMetrics());
            }

            if (direction.equalsIgnoreCase("up")) {
                view.setTranslationY(0);
            } else if (direction.equalsIgnoreCase("down")) {
                view.setTranslationY(actionBarHeight);
            }
        }
    }

    /**
     * Removes every marker from the map but leaves the stack entries, so callers must clear or
     * rebuild markerStack afterwards, as rebuildMarkers does.
     */
    private void removeAllMarkers() {
        for (Marker marker : (Stack<Marker>) markerStack) {
            marker.remove();
        }
    }

    /**
     * Shows the button row for the active mode. The menu item offers the other mode, so in area
     * mode it reads as distance mode. Entering area mode draws the polygon, and leaving it removes
     * the polygon from the map.
     */
    private void switchModeLayout(boolean areaMode) {
        LinearLayout layoutDistance = (LinearLayout) findViewById(R.id.LinearLayoutForButtonsDistance);
        LinearLayout layoutArea = (LinearLayout) findViewById(R.id.LinearLayoutForButtonsArea);

        if (areaMode) {
            layoutDistance.setVisibility(View.GONE);
            layoutArea.setVisibility(View.VISIBLE);
            // distanceModeItem stays null until onCreateOptionsMenu has run, and that method sets
            // the same title and icon itself.
            if (distanceModeItem != null) {
                distanceModeItem.setTitle(R.string.menu_distance_mode);
                distanceModeItem.setIcon(R.drawable.ic_menu_distance);
            }
            drawAreaPolygon();
        } else {
            layoutDistance.setVisibility(View.VISIBLE);
            layoutArea.setVisibility(View.GONE);

            if (distanceModeItem != null) {
                distanceModeItem.setTitle(R.string.menu_area_mode);
                distanceModeItem.setIcon(
                        R.drawable.ic_menu_area);
            }

            if (areaPolygon != null) {
                areaPolygon.remove();
            }
        }
    }

    /**
     * Locking turns map scrolling off so drags can draw, and shows the location button. Unlocking
     * turns scrolling back on and hides it. The menu icon shows the pressed state while locked.
     */
    private void setScrollLocked(boolean locked) {
        setScrollEnabled(!locked);
        if (locked) {
            if (scrollLockItem != null) {
                scrollLockItem.setIcon(
                        R.drawable.ic_scroll_lock_pressed);
            }
            setLocationButtonVisibility(View.VISIBLE);
        } else {
            if (scrollLockItem != null) {
                scrollLockItem.setIcon(
                        R.drawable.ic_scroll_lock_normal);
            }
            setLocationButtonVisibility(View.GONE);
        }
    }

    /**
     * The false argument sets the text without filtering, so the autocomplete dropdown does not
     * reopen for the name just picked.
     */
    private void setSearchText(String text) {
        searchInput.setText(text, false);
    }

    /**
     * Runs once the map exists. It loads the marker icons, sets the map type and location layer,
     * registers this activity for map clicks, marker drags and marker clicks, pads the map for
     * system bars, and creates the placeholder lines that redrawPolylines replaces.
     */
    private void setupMap() {
        markerIconDefault = BitmapDescriptorFactory
                .fromResource(R.drawable.markerdot);
        markerIconBlue = BitmapDescriptorFactory
                .fromResource(R.drawable.markerdot_blue);
        markerIconMenu = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_menu_marker);
        getMap().setMapType(mapType);
        enableLocationLayer();
        getMap().setOnMapClickListener(this);
        getMap().setOnMarkerDragListener(this);
        getMap().setOnMarkerClickListener(this);

        // Apply system window insets manually:
        final RelativeLayout systemFitLayout = findViewById(
                R.id.relativeLayoutSystemFit);

        // The listener removes itself on its first call, so the padding is computed once, after
        // the first layout pass, when the toolbar and ad margin have real heights.
        if (systemFitLayout != null) {
            systemFitLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    systemFitLayout.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);

                    Toolbar toolbar = findViewById(
                            R.id.myToolbar);
                    LinearLayout adMarginLayout = findViewById(
                            R.id.linearLayoutForAdMargin);

                    int toolbarHeight = toolbar.getHeight();
                    int adMarginHeight = adMarginLayout != null ? adMarginLayout
                            .getHeight() : 0;

                    // Get actual system inset values
                    WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(systemFitLayout);
                    // The top inset comes from the status bar, while the left, right and bottom
                    // insets all come from the navigation bar.
                    Insets topInsets = insets.getInsets(
                            WindowInsetsCompat.Type.statusBars());
                    Insets bottomInsets = insets.getInsets(
                            WindowInsetsCompat.Type.navigationBars());

                    int topInset = topInsets.top;
                    int bottomInset = bottomInsets.bottom;
                    int rightInset = bottomInsets.right;
                    int leftInset = bottomInsets.left;

                    // Pad the map by the insets plus the toolbar and ad margin heights
                    getMap().setPadding(leftInset,
                            topInset + toolbarHeight, rightInset,
                            bottomInset + adMarginHeight);
                }
            });
        }

        // The built-in zoom controls are off because setupZoomButtons wires custom buttons.
        // Scrolling starts enabled, and onMapInitialized later locks it if continuous measuring
        // was saved as on.
        setZoomEnabled(false);
        setScrollEnabled(true);
        ImageButton myLocationButton = (ImageButton) findViewById(R.id.imageButtonMyLocation);
        setLocationButtonVisibility(View.GONE);
        // Without location permission the custom button asks for it. With permission it centers on
        // the map's last known location at zoom 15, and does nothing when that location is still
        // null.
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else {
                    GoogleMap map = getMap();
                    if (map != null) {
                        Location location = getMap().getMyLocation();
                        if (location != null) {
                            LatLng point = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            CameraPosition.Builder builder = new CameraPosition.Builder();
                            builder.zoom(15);
                            builder.target(point);
                            getMap().animateCamera(
                                    CameraUpdateFactory.newCameraPosition(builder.build()));
                        }
                    }
                }
            }
        });

        // Each press of the map's own location button first runs undoLast, then warns if device
        // location is off. Returning false lets the map go on with its default centering.
        getMap().setOnMyLocationButtonClickListener(
                new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        undoLast();
                        if (!DeviceUtils.isLocationEnabled(MainActivity.this)) {
                            Crouton.makeText(MainActivity.this,
                                    R.string.toast_enable_location,
                                    Style.INFO, R.id.linearLayoutForCrouton)
                                    .show();
                        }
                        return false;
                    }

                });

        setupZoomButtons();
        // Draws initialLineOptions twice so that yellowPolyline and blackPolyline are non-null before
        // redrawPolylines first removes and replaces them.
        initialLineOptions = new PolylineOptions();
        // Width is 10 dp in pixels, so at density 3 the placeholder line is 30 px wide.
        // redrawPolylines later uses the dimension resources instead.
        initialLineOptions.width(dpToPx(10));
        initialLineOptions.color(Color.GREEN);
        yellowPolyline = getMap().addPolyline(initialLineOptions);
        blackPolyline = getMap().addPolyline(initialLineOptions);
    }

    /**
     * Returns meters, since Location.distanceTo measures on the WGS84 ellipsoid.
     */
    private float distanceBetweenLocations(Location location0,
            Location location1) {
        return location0.distanceTo(location1);
    }

    /**
     * Calls setMapType only when the current type differs from mapType.
     */
    private void syncMapType() {
        // Before the map is ready there is nothing to set, so the call returns and the type is
        // applied later from onMapInitialized or loadPreferences.
        if (getMap() == null) {
            return;
        }

        if (getMap().getMapType() != mapType) {
            getMap().setMapType(mapType);
        }
    }

    /**
     * Wraps both LatLng values in Location objects with an empty provider name only so the
     * ellipsoidal distanceTo can be used; the result is in meters.
     */
    private float distanceBetweenPoints(LatLng point0, LatLng point1) {
        Location location0 = new Location("");
        location0.setLatitude(point0.latitude);
        location0.setLongitude(point0.longitude);
        Location location1 = new Location("");
        location1.setLatitude(point1.latitude);
        location1.setLongitude(point1.longitude);
        return distanceBetweenLocations(location0, location1);
    }

    /**
     * Each button changes the zoom by one step through the parent's camera updates, and taps
     * before the map is ready are ignored.
     */
    private void setupZoomButtons() {
        ImageButton zoomIn = (ImageButton) findViewById(R.id.imageButtonZoomIn);
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMap() == null) {
                    return;
                }
                getMap()
                        .animateCamera(MapsAbstractActivity.zoomIn());
            }

        });

        ImageButton zoomOut = (ImageButton) findViewById(R.id.imageButtonZoomOut);
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMap() == null) {
                    return;
                }
                getMap().animateCamera(
                        MapsAbstractActivity.zoomOut());
            }
        });
    }

    /**
     * Reads units, zoom, mode, map type, the continuous flag and the last path from shared
     * preferences. It runs from onMapInitialized and from every onResume with a map, so the path
     * that onPause stored, or that onActivityResult put there, is rebuilt each time.
     */
    private void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences(
                "MapsRuler_Preferences", Context.MODE_PRIVATE);
        // These keys are shared with the unit dialogs 11 and 13 and with onPause, so renaming one
        // means renaming it in every writer and reader.
        metersConversionFactor = prefs
                .getFloat("carpanMetre", 0.001f);
        areaConversionFactor = prefs
                .getFloat("carpanMetreAlan", 1);
        lengthUnit = prefs.getString("uzunlukBirimi", "km");
        areaUnit = prefs.getString("alanBirimi", "m²");
        zoom = prefs.getFloat("currentZoomLevelFloat", 15f);
        areaMode = prefs.getBoolean("isAreaMode", defaultAreaMode());

        mapType = prefs.getInt("mapType", defaultMapType);
        // -1 appears only when no type was stored and defaultMapType is -1. The older satellite
        // boolean then chooses 4 (the dialog's satellite value) or 1 (normal), defaulting to 4.
        if (mapType == -1) {
            if (prefs.getBoolean("isSatalliteView", true)) {
                mapType = 4;
            } else {
                mapType = 1;
            }
        }
        continuousMeasuring = prefs.getBoolean("isContinousMeasuringStarted",
                false);
        // The string "null" is the fallback when nothing is stored. Whenever decoding yields null,
        // no path is restored and the current stacks stay as they are.
        PathObjectWrapper path = PathSerializer
                .decodeFromBase64(prefs.getString("pathObjectBase64String",
                        "null"));

        if (path != null) {
            keepCameraOnPath = true;
            restorePath(path);
        }
        switchModeLayout(areaMode);
        syncMapType();
        updateDistanceText();
    }

    /**
     * The help layout sits in a plain dialog whose Ok button only closes it.
     */
    private void showHelpDialog(Context context) {
        View helpLayout = LayoutInflater.from(context).inflate(R.layout.helparea, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_menu_help)
                .setView(helpLayout)
                .setTitle(context.getString(R.string.menu_help_area))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Turns the newest marker back to the default dot so that, once a new marker is added in blue,
     * only the latest action's marker stays highlighted.
     */
    private void resetTopMarker() {
        if (markerStack.size() > 0) {
            ((Marker) markerStack.peek()).setIcon(
                    markerIconDefault);
        }
    }

    /**
     * setMyLocationEnabled throws a SecurityException without location permission, so the layer is
     * enabled only after the check passes; onPermissionsGranted calls this again later.
     */
    private void enableLocationLayer() {
        if (getMap() != null && hasLocationPermission()) {
            getMap().setMyLocationEnabled(true);
        }
    }

    /**
     * Flips the mode, saves it, and counts the toggle. The help dialog appears when entering area
     * mode while the count read before this toggle is below 4. Toggles in both directions count,
     * so reads of 0 through 3 can show it and a read of 4 no longer does.
     */
    private void toggleAreaMode() {
        areaMode = !areaMode;
        SharedPreferences prefs = getSharedPreferences(
                "MapsRuler_Preferences", Context.MODE_PRIVATE);
        int counterAreaModeTutorial = prefs.getInt("counterAreaModeTutorial",
                0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAreaMode", areaMode);
        editor.putInt("counterAreaModeTutorial",
                counterAreaModeTutorial + 1);
        editor.apply();
        if (areaMode && counterAreaModeTutorial
                + 1 < 5) {
            showHelpDialog(this);
        }
        switchModeLayout(areaMode);
    }

    /**
     * The query extra may be absent; searchLocation ignores a null or empty query, apart from its
     * network check.
     */
    private void handleSearchIntent(Intent intent) {
        String query = intent.getStringExtra(SearchManager.QUERY);
        searchLocation(query);
    }

    /**
     * Checks the network first, then for a non-empty query remembers it, stores it as a recent
     * suggestion, shows progress dialog 45 and starts geocoding. The callback in searchPlaces
     * closes dialog 45 again.
     */
    private void searchLocation(String searchQuery) {
        if (!CommonLibrary.isNetworkAvailable(this)) {
            Crouton.makeText(this,
                    "No internet connection!!",
                    Style.ALERT, R.id.linearLayoutForCrouton)
                    .show();
            return;
        }

        if (searchQuery != null && searchQuery.length() > 0) {
            lastQuery = searchQuery;
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                    this,
                    AdUtils.getSearchSuggestionAuthority(this),
                    1);
            suggestions.saveRecentQuery(searchQuery, null);
            try {
                showDialog(45);
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchPlaces(searchQuery);
        }
    }

    /**
     * Converts the stored micro-degree arrays back to LatLng in order. The loop length comes from
     * the longitudes, so the latitude array must be at least as long.
     */
    public static Stack pathToPoints(PathObjectWrapper path) {
        Stack stack = new Stack();
        int[] lats = path.getLatitudes();
        int[] lngs = path.getLongitudes();
        for (int i = 0; i < lngs.length; i++) {
            stack.add(new LatLng(fromMicroDegrees(lats[i]), fromMicroDegrees(
                    lngs[i])));
        }
        return stack;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values, so 10 dp at
     * density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Integer micro-degrees to degrees, so -73985130 becomes -73.98513.
     */
    public static double fromMicroDegrees(int coordinateValue) {
        return coordinateValue / 1e6;
    }

    /**
     * Packs the current state for saving: every point as micro-degrees in order, the per-action
     * counts, totalLength, the camera center and zoom, and mapType. It reads the camera, so the
     * map must be ready; onPause checks this before calling it.
     */
    private PathObjectWrapper buildPathObject() {
        int[] lats = new int[undoStack.size()];
        int[] lngs = new int[undoStack.size()];
        int pointIndex = 0;
        for (Iterator iterator = undoStack.iterator(); iterator.hasNext();) {
            LatLng latLng = (LatLng) iterator.next();
            lats[pointIndex] = toMicroDegrees(latLng.latitude);
            lngs[pointIndex] = toMicroDegrees(latLng.longitude);
            pointIndex++;
        }
        // Every count pushed in this class is an autoboxed int, so each entry unboxes as an
        // Integer here.
        Object actionCountObjects[] = actionCountStack.toArray();
        int[] actionCountsToSave = new int[actionCountObjects.length];
        for (int i = 0; i < actionCountObjects.length; i++) {
            actionCountsToSave[i] = (Integer) actionCountObjects[i];
        }
        return new PathObjectWrapper("",
                lats, lngs, -1, totalLength,
                toMicroDegrees(getMap().getCameraPosition().target.latitude),
                toMicroDegrees(getMap().getCameraPosition().target.longitude), getMap().getCameraPosition().zoom,
                actionCountsToSave, mapType);
    }

    /**
     * Reverses showSearchBar: shows the toolbar again, hides the search container and returns the
     * button row to its resting position.
     */
    private void hideSearchBar() {
        getActionBar().show();

        LinearLayout fragmentContainer = findViewById(
                R.id.linearLayoutPlaceAutocompleteFragment);
        fragmentContainer.setVisibility(View.GONE);
        slideView(findViewById(R.id.ButtonLayout), "up");
    }

    /**
     * Hides the toolbar, shows the search container with a top margin of 3 dp plus the status bar
     * height so it sits under the status bar, and slides the button row down by the action bar
     * height.
     */
    private void showSearchBar() {
        getActionBar().hide();
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.linearLayoutPlaceAutocompleteFragment);
        linearlayout.setVisibility(View.VISIBLE);
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearlayout
                .getLayoutParams();
        int marginPx = DeviceUtils.dpToPx(this,
                3);
        params.setMargins(params.leftMargin, marginPx + statusBarHeight,
                params.rightMargin, params.bottomMargin);

        View actionBarLayout = findViewById(R.id.ButtonLayout);
        slideView(actionBarLayout, "down");
    }

    /**
     * Links the autocomplete field to a geocoder adapter, then adds a network watcher, dropdown
     * selection, the search button and a clear button that follows whether the field has text.
     */
    private void setupSearchInput() {
        searchInput = ((AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1));

        AdapterAutoCompleteAndroidGeoCoder searchAdapter = new AdapterAutoCompleteAndroidGeoCoder(
                this, R.layout.list_item_autocomplete);
        searchInput.setAdapter(searchAdapter);

        // Listen to changes in text
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            // When the network is down as typing starts, an alert appears and the field is made
            // unfocusable and then focusable again, which drops its current focus.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                if (!CommonLibrary.isNetworkAvailable(MainActivity.this)) {
                    Crouton.makeText(MainActivity.this,
                            "Network error, please try again..",
                            Style.ALERT, R.id.linearLayoutForCrouton)
                            .show();
                    searchInput.setFocusableInTouchMode(false);
                    searchInput.setFocusable(false);
                    searchInput.setFocusableInTouchMode(true);
                    searchInput.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Listener for the selection of a place from the dropdown
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i,
                    long l) {
                onPlaceSelected(adapterView, view, i, l);
            }
        });

        // Search button
        ImageButton searchButton = (ImageButton) findViewById(R.id.buttonSearch);
        // The dropdown is dismissed before searching so the result dialog or camera move is not
        // hidden behind it.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.dismissDropDown();

                if (!CommonLibrary.isNetworkAvailable(MainActivity.this)) {
                    Crouton.makeText(MainActivity.this,
                            "Network error, please try again..",
                            Style.ALERT, R.id.linearLayoutForCrouton)
                            .show();
                    return;
                }

                // The typed text goes through searchLocation, the same path as system search
                // intents, so it is saved as a recent suggestion too.
                String query = searchInput.getText().toString();
                searchLocation(query);
            }

        });

        final ImageButton clearButton = (ImageButton) findViewById(R.id.imageButtonClear);

        // Show the clear button only while there is text
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            // The clear button is visible only while there is text. Clearing sets the text to
            // empty, which fires this watcher again with length 0.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                if (s.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchInput.setText("");

                        clearButton.setVisibility(View.INVISIBLE);

                    }
                });
            }

        });
    }

    /**
     * Empty hook that onCreate calls before the map view is set up.
     */
    public void onExtraSetup() {
    }

    /**
     * Sets the rating prompt thresholds to 5 install days and 5 launches, with a 3-day reminder
     * interval. monitor records this launch, and the prompt then appears only if those conditions
     * are met; button presses are just logged.
     */
    public void setupRateDialog() {
        AppRate.with(MainActivity.this)
                .setInstallDays(5)
                .setLaunchTimes(5)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .setDebug(false).setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {
                Logger.debug(MainActivity.class.getName(), Integer.toString(which));
            }
        }).monitor();

        AppRate.showRateDialogIfMeetsConditions(MainActivity.this);
    }

    /**
     * Creates a marker with the default dot style from createMarkerOptions; the caller decides
     * whether it goes on markerStack.
     */
    public Marker addMarker(LatLng point) {

        return getMap().addMarker(createMarkerOptions(point));
    }

    /**
     * Recreates one marker per action from the counts and points. For each count the point
     * iterator moves that many steps, and the marker goes at the last point reached. For counts
     * [1,3] and points p0..p3, markers go at p0 and p3. A count of 0 adds no marker, and counts
     * that add up to more points than exist make the iterator throw.
     */
    public void rebuildMarkers() {
        removeAllMarkers();
        markerStack.clear();
        Iterator actionCounts = actionCountStack.iterator();
        Iterator points = undoStack.iterator();
        Marker lastMarker = null;
        while (actionCounts.hasNext()) {
            int pointCount = (Integer) actionCounts.next();
            LatLng point = null;
            for (int i = 0; i < pointCount; i++) {
                point = (LatLng) points.next();
            }
            if (point != null) {
                lastMarker = addMarker(point);
                markerStack.push(lastMarker);
            }
        }
        // Only the last action's marker is blue, matching what addPoint and onTouchUp leave
        // behind.
        if (lastMarker != null) {
            lastMarker.setIcon(
                    markerIconBlue);
        }
    }

    /**
     * Replaces the area polygon with one over every point and updates the area label. It does
     * nothing outside area mode or before the map exists. The fill is blue with alpha 68 of 255,
     * about 27 percent opaque.
     */
    public void drawAreaPolygon() {
        if (!areaMode || getMap() == null) {
            return;
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.zIndex(5);
        polygonOptions.fillColor(
                Color.argb(68, 0, 0, 255));

        // The old polygon is made transparent and removed before the new one is built, so only one
        // polygon is shown at a time.
        if (areaPolygon != null) {
            areaPolygon.setFillColor(0);
            areaPolygon.setStrokeColor(0);
            areaPolygon.remove();
        }

        for (Iterator points = undoStack.iterator(); points.hasNext();) {
            LatLng p = (LatLng) points.next();
            polygonOptions.add(p);
        }

        // With no points no polygon is drawn and the area goes to 0, so the label reads 0.0 after
        // an undo or clear that empties the path.
        if (undoStack.isEmpty()) {
            if (areaPolygon != null) {
                areaPolygon.remove();
            }
            totalArea = 0;
            updateAreaText();
            return;
        }

        Polygon oldPolygon = areaPolygon;
        areaPolygon = getMap().addPolygon(polygonOptions);
        areaPolygon.setFillColor(
                Color.argb(68, 0, 0, 255));

        // computeArea treats the ring as closed, so three points A, B, C give the triangle's area
        // without repeating A; one or two points give 0.
        totalArea = SphericalUtil.computeArea(polygonOptions.getPoints());
        updateAreaText();

        PolyUtil.isClosedPolygon(polygonOptions.getPoints());

        if (oldPolygon != null) {
            oldPolygon.remove();
        }
    }

    /**
     * Rebuilds both lines from every point on each call. yellowPolyline and blackPolyline must
     * already exist, and setupMap creates them. The old yellow line is removed only after both new
     * lines have been added.
     */
    public void redrawPolylines() {
        // The map is checked first because redrawPolylines runs from restorePath, onMarkerAction
        // and clearAll, which may happen before the map is ready.
        if (getMap() == null) {
            return;
        }

        PolylineOptions blackLine = new PolylineOptions();
        blackLine.width(getResources().getDimension(R.dimen.line_black));
        blackLine.color(Color.BLACK);
        blackLine.zIndex(5);
        PolylineOptions yellowLine = new PolylineOptions();
        yellowLine.width(getResources().getDimension(R.dimen.line_yellow));
        yellowLine.color(Color.YELLOW);
        yellowLine.zIndex(6);

        // Both lines get the same points. Yellow has zIndex 6 and black 5, so yellow draws on top,
        // and the black line shows only where its dimension width is larger.
        for (Iterator points = undoStack.iterator(); points.hasNext();) {
            LatLng p = (LatLng) points.next();
            yellowLine.add(p);
            blackLine.add(p);
        }
        Polyline oldYellowPolyline = yellowPolyline;
        blackPolyline.remove();
        blackPolyline = getMap().addPolyline(blackLine);
        yellowPolyline = getMap().addPolyline(yellowLine);

        oldYellowPolyline.remove();
        drawAreaPolygon();
    }

    /**
     * Projects the point with the current camera and accepts it only strictly inside the map view,
     * so a point exactly on the left or top edge (x or y of 0) counts as off-screen.
     */
    protected boolean isPointOnScreen(LatLng point) {
        if (point == null) {
            return false;
        }

        if (getMap() == null) {
            return false;
        }

        Point screenPos = getMap().getProjection().toScreenLocation(point);

        if (screenPos == null) {
            return false;
        }

        if ((screenPos.x > 0) && (screenPos.x < mapView.getWidth())) {
            if ((screenPos.y > 0) && (screenPos.y < mapView.getHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty path returns false. Saving and entering edit mode both refuse when this is false,
     * because the snapshot and the marker dragging only cover what is visible.
     */
    protected boolean anyPointOnScreen() {
        for (Iterator points = undoStack.iterator(); points.hasNext();) {
            LatLng point = (LatLng) points.next();
            if (isPointOnScreen(point)) {
                return true;
            }
        }

        return false;
    }

    public boolean shouldHandleTouch() {
        return true;
    }

    /**
     * setupMap must come before loadPreferences, because restoring a path redraws lines and
     * markers, which needs the placeholder polylines and marker icons that setupMap creates.
     */
    @Override
    public void onMapInitialized() {
        if (getMap() == null) {
            return;
        }
        setupMap();
        loadPreferences();

        // loadPreferences may have changed mapType, so the map is brought into line once more
        // before the scroll lock is applied from the saved continuous flag.
        if (getMap().getMapType() != mapType) {
            getMap().setMapType(mapType);
        }
        setScrollLocked(continuousMeasuring);
    }

    /**
     * Returns true if any of the three remote-config checks asks for an update, checking the
     * minimum working version first.
     */
    public boolean isUpdateRequired(Context context) {
        if (isMinVersionTooOld(context)) {
            return true;
        }
        if (isFlexibleUpdateRequired(context)) {
            return true;
        }
        if (isImmediateUpdateRequired(context)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds all three stacks from the top down. Inserting at index 0 keeps the original order.
     * Each count pops exactly one marker, so markerStack must be at least as large as
     * actionCountStack, or pop throws EmptyStackException.
     */
    @Override
    protected void onMarkerAction(Marker marker) {
        // Rebuild the stacks, moving the points of the dragged marker to its new position
        Stack updatedMarkerStack = new Stack();
        Stack updatedActionStack = new Stack();
        Stack updatedUndoStack = new Stack();

        // Works from the top action down and inserts at index 0, so all three new stacks keep the
        // old order. Every point of the action whose marker matches the dragged one is set to the
        // marker's new position, not only its last point. For counts [1,3] and a drag of the
        // second marker, all three of p1, p2 and p3 move to the new spot.
        while (!actionCountStack.isEmpty()) {
            Integer pointCountBeforeMarker = (Integer) actionCountStack.pop();
            updatedActionStack.add(0, pointCountBeforeMarker);
            Marker markerOldData = (Marker) markerStack.pop();
            Logger.debug("MapsRuler2",
                    "markerDragged.getId()==marker.getId() " + markerOldData.getId());

            updatedMarkerStack.add(0, markerOldData);

            for (int i = 0; i < pointCountBeforeMarker; i++) {
                LatLng point = (LatLng) undoStack.pop();

                if (marker.getId().equals(markerOldData.getId())) {
                    updatedUndoStack.add(0,
                            new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                    Logger.debug("MapsRuler2", "markerDragged.getId()==marker.getId() " + marker.getId());
                } else {
                    updatedUndoStack.add(0, point);
                }
            }

        }

        markerStack = updatedMarkerStack;
        actionCountStack = updatedActionStack;
        undoStack = updatedUndoStack;

        // The path shape changed, so the length is summed again from all points, and the lines and
        // polygon are redrawn from the new undoStack.
        recalculateTotalDistance();
        redrawPolylines();
    }

    /**
     * Reads a comma-separated list of version codes from remote config and returns true if any
     * entry parses to the built-in code. An entry that fails to parse counts as 0, so " 21384"
     * with a leading space does not match, because parseInt rejects the space.
     */
    public boolean isFlexibleUpdateRequired(Context context) {
        // Get the string from Remote Config
        String versionList =
                FirebaseRemoteConfig.getInstance().getString(
                "versionUpdateFLEXIBLE");

        // If the string value is null, return false.
        if (versionList == null) {
            return false;
        }

        String delimeter = ",";
        String[] tempArray = versionList.split(delimeter);

        // If the string value array is null, end method and return false.
        if (tempArray == null) {
            return false;
        }

        // If the string value array is empty, end method and return false.
        if (tempArray.length == 0) {
            return false;
        }

        // Check whether the current version code is listed
        for (int i = 0; i < tempArray.length; i++) {
            int searchResut = 0;
            try {
                searchResut = Integer.parseInt(tempArray[i]);
            } catch (Exception e) {
            }

            if (searchResut == 21384) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same list check as the flexible one, but against the "versionUpdateIMMEDIATE" key; a match
     * here also makes checkForUpdate close the activity.
     */
    public boolean isImmediateUpdateRequired(Context context) {
        // Get the string from Remote Config
        String versionList =
                FirebaseRemoteConfig.getInstance().getString(
                "versionUpdateIMMEDIATE");

        // If the string value is null, return false.
        if (versionList == null) {
            return false;
        }

        String delimeter = ",";
        String[] tempArray = versionList.split(delimeter);

        // If the string value array is null, end method and return false.
        if (tempArray == null) {
            return false;
        }

        // If the string value array is empty, end method and return false.
        if (tempArray.length == 0) {
            return false;
        }

        // Check whether the current version code is listed
        for (int i = 0; i < tempArray.length; i++) {
            int searchResut = 0;
            try {
                searchResut = Integer.parseInt(tempArray[i]);
            } catch (Exception e) {
            }

            if (searchResut == 21384) {
                return true;
            }
        }

        return false;
    }

    /**
     * A remote value of 0 counts as unset and returns false. Otherwise it returns true when the
     * built-in code is lower than the configured minimum.
     */
    public boolean isMinVersionTooOld(Context context) {
        // Get the value from Remote Config
        long minVersion =
                FirebaseRemoteConfig.getInstance().getLong(
                "appVersionMinWorking");

        if (minVersion == 0L) {
            return false;
        }

        // Check if the current version is lower than the min working version.
        int lowestVersion = 21384;

        if (lowestVersion < (long) minVersion) {
            return true;
        }

        return false;
    }

    /**
     * Any required update shows a toast and the rating dialog. A minimum-version or immediate
     * match then finishes the activity, while a flexible match only notifies.
     */
    public void checkForUpdate(Context context) {
        if (isUpdateRequired(context)) {
            Toast.makeText(this, "Please Update", Toast.LENGTH_LONG).show();
            OtherActivity.showRateDialog(this);
            if (isMinVersionTooOld(context)) {
                finish();
            }

            if (isImmediateUpdateRequired(context)) {
                finish();
            }
        }
    }

    /**
     * Multiplies by a million and truncates toward zero, so 29.9792458 becomes 29979245 and
     * -1.0000019 becomes -1000001; any valid latitude or longitude fits in an int.
     */
    public static int toMicroDegrees(double coordinateValue) {
        return (int) (coordinateValue * 1e6d);
    }

    /**
     * A null item means the adapter had no result at that position, and a network alert is shown.
     * Otherwise the search bar closes, a pin is dropped at the place, and its name goes into the
     * field without filtering.
     */
    public void onPlaceSelected(AdapterView adapterView, View view, int i, long l) {

        GeoCoderPoint point = (GeoCoderPoint) adapterView.getItemAtPosition(i);

        if (point == null) {
            Crouton.makeText(this,
                    getString(R.string.alert_network_error_try_again),
                    Style.ALERT, R.id.linearLayoutForCrouton)
                    .show();
        } else {
            placeSelected = true;
            Logger.info("MapsRuler2",
                    "Place: " + point.getLocationName());
            hideSearchBar();
            moveToPlace(point);
            setSearchText(point.getLocationName());
        }

    }

    /**
     * Adds one point to the path. A tap (continuous false) starts a new action with count 1 and a
     * blue marker. A drag point (continuous true) starts a new count on the first moved point and
     * increments the top count after that, without adding a marker. After tap A and then tap B,
     * counts are [1,1] and the length grows by the distance from A to B.
     */
    public void addPoint(LatLng point, boolean continuous) {
        if (continuous) {
            if (!continuousFirstPoint) {
                continuousFirstPoint = true;
                actionCountStack.push(1);
            } else {
                int count = (Integer) actionCountStack.pop();
                actionCountStack.push(count + 1);
            }
        } else {
            actionCountStack.push(1);
            resetTopMarker();
            Marker marker = getMap().addMarker(createMarkerOptions(point));
            marker.setIcon(
                    markerIconBlue);
            markerStack.add(marker);
        }
        // The point is pushed before lastSegmentLength is called, because that method measures
        // between the top two points.
        undoStack.push(point);
        addDistance(lastSegmentLength());
        redrawPolylines();
    }

    public void updateAreaText() {

        // Truncates to two decimals: 1234.5678 m² at factor 1 shows 1234.56. The long cast keeps
        // large areas from saturating as an int would at about 21474836.
        float shownArea = (long) (totalArea * areaConversionFactor * 100) / 100F;
        totalAreaText.setText(shownArea + "");
        areaUnitText.setText(areaUnit);
    }

    /**
     * Truncates to two decimals, so 12345.678 m at factor 0.001 gives 1234.5678, which becomes
     * 1234 and then 12.34 km.
     */
    public void updateDistanceText() {

        float shownLength = (int) (totalLength * metersConversionFactor * 100) / 100F;
        totalDistanceText.setText(shownLength + "");
        distanceUnitText.setText(lengthUnit);
    }

    /**
     * The map snapshot is taken asynchronously, and the path is built and saved with the image
     * inside the callback, so the saved path and camera are read when the snapshot arrives. The
     * method returns 0 at once in every case, before that save.
     */
    public long savePath(long savedRecordRowId) {
        if (getMap() == null) {
            return 0;
        }
        getMap().snapshot(bitmap -> {
            PathSerializer.savePathWithThumbnail(
                    this,
                    buildPathObject(), bitmap,
                    savedRecordRowId);

            Crouton.makeText(this,
                    R.string.toast_path_saved,
                    Style.CONFIRM, R.id.linearLayoutForCrouton)
                    .show();
        });
        return 0;
    }

    /**
     * After a denial the custom location button stays visible so the user can ask again by tapping
     * it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        Logger.debug("MapsRuler2",
                "Permission onPermissionsDenied");
        deniedPermissionCount++;

        if (!hasLocationPermission()) {
            setLocationButtonVisibility(View.VISIBLE);
        }
    }

    public void setLocationButtonVisibility(int visibility) {
        ((ImageButton) findViewById(R.id.imageButtonMyLocation))
                .setVisibility(visibility);
    }

    /**
     * Measures between the newest two points by popping the top, peeking at the one below and
     * pushing the top back, so the stack ends unchanged. Fewer than two points give 0.
     */
    public float lastSegmentLength() {
        if (undoStack.size() > 1) {
            LatLng a = (LatLng) undoStack.pop();
            LatLng b = (LatLng) undoStack.peek();
            undoStack.push(a);
            return distanceBetweenPoints(a, b);
        }
        return 0;
    }

    /**
     * A negative distance shrinks the total, which is how removeLastPoint takes off a segment.
     */
    public void addDistance(float distance) {
        totalLength += distance;
        updateDistanceText();
    }

    /**
     * Sums consecutive distances over every point, then stores and shows the total. An empty stack
     * returns 0 but leaves totalLength and the label as they were. For points A, B, C the total is
     * AB + BC.
     */
    public float recalculateTotalDistance() {
        LatLng previous = null;
        Iterator points = undoStack.iterator();
        if (!points.hasNext()) {
            return 0;
        }
        previous = (LatLng) points.next();
        float dist = 0;
        while (points.hasNext()) {
            LatLng current = (LatLng) points.next();
            dist += distanceBetweenPoints(previous, current);
            previous = current;
        }
        totalLength = dist;
        updateDistanceText();
        return dist;
    }

    /**
     * Once permission is granted, location services and the blue-dot layer are switched on and the
     * custom location button is hidden, since the map's own button takes over.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        Logger.debug("MapsRuler2",
                "Permission onPermissionsGranted");
        if (hasLocationPermission()) {
            setupLocationServices();
            enableLocationLayer();
            setLocationButtonVisibility(View.GONE);
        }
    }

    /**
     * Runs from onCreate, before loadPreferences has read "isAreaMode", so it stores the field's
     * initial value. It shows help only when the tutorial count is 0, then sets it to 1, which
     * also counts toward the limit used in toggleAreaMode.
     */
    public void showTutorialIfNeeded() {
        SharedPreferences prefs = getSharedPreferences(
                "MapsRuler_Preferences", Context.MODE_PRIVATE);
        int counterAreaModeTutorial = prefs.getInt("counterAreaModeTutorial",
                0);
        if (counterAreaModeTutorial == 0) {

            showHelpDialog(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isAreaMode", areaMode);
            editor.putInt("counterAreaModeTutorial", ++counterAreaModeTutorial);
            editor.apply();
        }
    }

    /**
     * In edit mode markers become draggable, use the menu marker icon anchored at bottom center
     * and stand upright. Leaving edit mode gives every marker the default dot at anchor 0.4,
     * rotated 180 as createMarkerOptions does, including the newest marker that addPoint had made
     * blue.
     */
    public void setEditMode(boolean isEditing) {
        for (Marker marker : (Stack<Marker>) markerStack) {
            marker.setDraggable(isEditing);
            if (isEditing) {
                marker.setIcon(markerIconMenu);
                marker.setAnchor(0.5f, 1f);
                marker.setRotation(0.00f);
            } else {
                marker.setIcon(markerIconDefault);
                marker.setAnchor(0.5f, 0.4f);
                marker.setRotation(180.00f
                );
            }
        }
    }

    /**
     * Shows the tap-to-add hint once per install, tracked by a stored flag.
     */
    public void showFirstCrouton() {
        SharedPreferences prefs = getSharedPreferences(
                "MapsRuler_Preferences", Context.MODE_PRIVATE);
        boolean firstCroutonShown = prefs.getBoolean("isFirstComeCroutonShowed",
                false);
        if (!firstCroutonShown) {
            Crouton.makeText(this,
                    R.string.crouton_tap_screen_to_add_points,
                    Style.INFO, R.id.linearLayoutForCrouton).show();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstComeCroutonShowed", true);
            editor.apply();
        }
    }

    /**
     * The callback closes both search dialogs first. One result moves the camera straight to it.
     * Several results are stored and listed in dialog 46. None, or a null list, shows a toast with
     * lastQuery.
     */
    public void searchPlaces(String query) {
        new GeocodeTask(this, query)
                .start(new GeocodeTask.Callback() {
                    @Override
                    public void onResult(ArrayList addresses) {
                        try {
                            removeDialog(45);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            removeDialog(46);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (addresses != null && addresses.size() > 0) {
                            Logger.debug("MapsRuler2",
                                    "onPostExecute SettingsActivity "
                                            + addresses.size());

                            searchResults = addresses;
                            if (addresses.size() == 1) {
                                hideSearchBar();
                                GeoCoderPoint searchResult = (GeoCoderPoint) addresses
                                        .get(0);
                                moveToPlace(searchResult);

                            } else {

                                showDialog(46);
                            }
                        } else {
                            Toast.makeText(
                                    MainActivity.this,
                                    getString(R.string.toast_no_result_found)
                                            + ": "
                                            + lastQuery
                                            + "\n"
                                            + getString(R.string.toast_no_result_found_try_again),
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * A search result is marked with a separate place pin and not added to the measured path.
     */
    public void moveToPlace(GeoCoderPoint point) {
        addPlaceMarker(new LatLng(point.getLatitude(), point.getLongitude()));
    }

    /**
     * Place pins use the default marker and are never pushed on markerStack, so undoLast and
     * clearAll leave them on the map. The camera moves to the place at zoom 15.
     */
    public void addPlaceMarker(LatLng point) {
        if (getMap() == null) {
            return;
        }
        getMap().addMarker(createPlaceMarkerOptions(point));
        moveCameraTo(point, 15);
    }

    /**
     * Used both as the field initializer and as the default when no "isAreaMode" preference
     * exists.
     */
    public boolean defaultAreaMode() {
        return true;
    }

    /**
     * Builds the dialog for each id: 46 search results, 42 rating, 41 tell a friend, 45 progress,
     * 11 length units, 13 area units and 12 map type; any other id gives null. Because showDialog
     * caches results, the unit and map type dialogs are built once and reused.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Logger.debug("MapsRuler2",
                "SettingsActivity onCreateDialog");

        CommonLibrary commonLibrary = new CommonLibrary();
        switch (id) {

        case 46:

            // The progress dialog is removed before the result list is built so the two are not
            // shown together.
            removeDialog(45);

            CharSequence[] placeNames = toPlaceNames(searchResults);

            return new AlertDialog.Builder(this)
                    .setTitle("Search Results")
                    .setItems(placeNames, searchResultClickListener)
                    .create();

        case 42:

            return commonLibrary.createRateDialog(this);

        case 41:

            return commonLibrary.createTellFriendDialog(this);

        case 45:
            return commonLibrary.createProgressDialog(this);

        case 11:
            final String conversionType0 = getString(R.string.conversion_type0);
            final String conversionType1 = getString(R.string.conversion_type1);
            final String conversionType2 = getString(R.string.conversion_type2);
            final String conversionType3 = getString(R.string.conversion_type3);
            final String conversionType4 = getString(R.string.conversion_type4);
            final String conversionType5 = getString(R.string.conversion_type5);
            final String conversionType6 = getString(R.string.conversion_type6);

            final String conversionTypeShort0 = getString(R.string.conversion_type_short0);
            final String conversionTypeShort1 = getString(R.string.conversion_type_short1);
            final String conversionTypeShort2 = getString(R.string.conversion_type_short2);
            final String conversionTypeShort3 = getString(R.string.conversion_type_short3);
            final String conversionTypeShort4 = getString(R.string.conversion_type_short4);
            final String conversionTypeShort5 = getString(R.string.conversion_type_short5);
            final String conversionTypeShort6 = getString(R.string.conversion_type_short6);

            String[] dialogItems = {conversionType0, conversionType1,
                                    conversionType2, conversionType3, conversionType4,
                                    conversionType5, conversionType6};

            return new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_select_length_conversion))
                    .setItems(dialogItems,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // These locals shadow the fields, and their defaults of
                                    // kilometers apply if which is outside 0 to 6. For example,
                                    // 100 m with the feet factor 3.28084 shows 328.08.
                                    float metersConversionFactor = 0.001f;
                                    String lengthUnit = "km";
                                    switch (which) {
                                    case 0: // Metre
                                        metersConversionFactor = 1;
                                        lengthUnit = conversionTypeShort0;
                                        break;

                                    case 1: // Kilometre
                                        metersConversionFactor = 0.001f;
                                        lengthUnit = conversionTypeShort1;
                                        break;

                                    case 2: // Feet
                                        metersConversionFactor = 3.28084f;
                                        lengthUnit = conversionTypeShort2;
                                        break;

                                    case 3: // Yard
                                        metersConversionFactor = 1.0936133f;
                                        lengthUnit = conversionTypeShort3;
                                        break;

                                    case 4: // Mile
                                        metersConversionFactor = 0.0006213712f;
                                        lengthUnit = conversionTypeShort4;
                                        break;

                                    case 5: // Fathom
                                        metersConversionFactor = 0.54680663f;
                                        lengthUnit = conversionTypeShort5;
                                        break;

                                    case 6: // Nautical Mile
                                        metersConversionFactor = 0.0005399568f;
                                        lengthUnit = conversionTypeShort6;
                                        break;
                                    }
                                    SharedPreferences prefs = getSharedPreferences(
                                            "MapsRuler_Preferences",
                                            MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs
                                            .edit();
                                    editor.putFloat(
                                            "carpanMetre",
                                            metersConversionFactor);
                                    editor.putString("uzunlukBirimi",
                                            lengthUnit);

                                    // commit writes at once, and the fields are updated after it,
                                    // so the label and the stored units change together.
                                    editor.commit();

                                    MainActivity.this.metersConversionFactor = metersConversionFactor;
                                    MainActivity.this.lengthUnit = lengthUnit;
                                    updateDistanceText();
                                }

                            })
                    .create();

        case 13:
            final String conversionTypeArea0 = getString(R.string.conversion_type_area0);
            final String conversionTypeArea1 = getString(R.string.conversion_type_area1);
            final String conversionTypeArea2 = getString(R.string.conversion_type_area2);
            final String conversionTypeArea3 = getString(R.string.conversion_type_area3);
            final String conversionTypeArea4 = getString(R.string.conversion_type_area4);
            final String conversionTypeArea5 = getString(R.string.conversion_type_area5);
            final String conversionTypeArea6 = getString(R.string.conversion_type_area6);
            final String conversionTypeArea7 = getString(R.string.conversion_type_area7);

            final String conversionTypeShortArea0 = getString(R.string.conversion_type_short_area0);
            final String conversionTypeShortArea1 = getString(R.string.conversion_type_short_area1);
            final String conversionTypeShortArea2 = getString(R.string.conversion_type_short_area2);
            final String conversionTypeShortArea3 = getString(R.string.conversion_type_short_area3);
            final String conversionTypeShortArea4 = getString(R.string.conversion_type_short_area4);
            final String conversionTypeShortArea5 = getString(R.string.conversion_type_short_area5);
            final String conversionTypeShortArea6 = getString(R.string.conversion_type_short_area6);
            final String conversionTypeShortArea7 = getString(R.string.conversion_type_short_area7);

            String[] dialogItemsArea = {conversionTypeArea0, conversionTypeArea1,
                                        conversionTypeArea2, conversionTypeArea3, conversionTypeArea4,
                                        conversionTypeArea5, conversionTypeArea6, conversionTypeArea7};

            return new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_select_length_conversion))
                    .setItems(dialogItemsArea,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Defaults to square meters if which is outside 0 to 7. For
                                    // example, 10000 m² with the hectare factor 0.0001 shows 1.0.
                                    float areaConversionFactor = 1.0f;
                                    String areaUnit = "m²";
                                    switch (which) {
                                    case 0: // square meter
                                        areaConversionFactor = 1;
                                        areaUnit = conversionTypeShortArea0;
                                        break;

                                    case 1: // decare
                                        areaConversionFactor = 0.001f;
                                        areaUnit = conversionTypeShortArea1;
                                        break;

                                    case 2: // hectare
                                        areaConversionFactor = 0.0001f;
                                        areaUnit = conversionTypeShortArea2;
                                        break;

                                    case 3: // square kilometer
                                        areaConversionFactor = 0.000001f;
                                        areaUnit = conversionTypeShortArea3;
                                        break;

                                    case 4: // square mile
                                        areaConversionFactor = 3.8610216E-7f;
                                        areaUnit = conversionTypeShortArea4;
                                        break;

                                    case 5: // square yard
                                        areaConversionFactor = 1.1959901f;
                                        areaUnit = conversionTypeShortArea5;
                                        break;

                                    case 6: // square foot
                                        areaConversionFactor = 10.76391f;
                                        areaUnit = conversionTypeShortArea6;
                                        break;

                                    case 7: // acres
                                        areaConversionFactor = 0.00024710537f;
                                        areaUnit = conversionTypeShortArea7;
                                        break;
                                    }
                                    SharedPreferences prefs = getSharedPreferences(
                                            "MapsRuler_Preferences",
                                            MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs
                                            .edit();
                                    editor.putFloat(
                                            "carpanMetreAlan",
                                            areaConversionFactor);
                                    editor.putString("alanBirimi",
                                            areaUnit);

                                    editor.commit();

                                    MainActivity.this.areaConversionFactor = areaConversionFactor;
                                    MainActivity.this.areaUnit = areaUnit;
                                    updateAreaText();
                                }

                            })
                    .create();

        case 12: {
            final String mapMode0 = getString(R.string.map_mode_normal); // Normal
            final String mapMode1 = getString(R.string.map_mode_satellite); // Satellite
            final String mapMode2 = getString(R.string.map_mode_terrain); // Terrain
            String[] mapModeItems = {mapMode0, mapMode1, mapMode2};

            return new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.title_select_map_mode))
                    .setItems(mapModeItems,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int item) {

                                    // Menu positions map to Normal 1, Satellite 4 and Terrain 3;
                                    // an out-of-range item keeps the current type. The choice is
                                    // applied right away if the map exists and is always saved.
                                    switch (item) {
                                    case 0: // Normal
                                        mapType = 1;
                                        break;

                                    case 1: // Satellite
                                        mapType = 4;
                                        break;

                                    case 2: // Terrain
                                        mapType = 3;
                                        break;
                                    }
                                    if (getMap() != null) {
                                        getMap().setMapType(mapType);
                                    }
                                    SharedPreferences prefs = getSharedPreferences(
                                            "MapsRuler_Preferences",
                                            MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs
                                            .edit();
                                    editor.putInt("mapType", mapType);
                                    editor.apply();
                                }
                            }).create();
        }
        }
        return null;
    }

    /**
     * A null list gives the single entry "No Result". Otherwise there is one address per result in
     * list order; if a cast or lookup throws, the remaining entries stay null.
     */
    public CharSequence[] toPlaceNames(List places) {
        CharSequence[] placeNames = {"No Result"};
        if (places == null) {
            return placeNames;
        }
        placeNames = new CharSequence[places.size()];

        try {
            for (int i = 0; i < places.size(); i++) {
                placeNames[i] = ((GeoCoderPoint) places.get(i)).getAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return placeNames;
    }

    /**
     * Empties all three stacks together and removes every path marker, resets the length, and
     * redraws, which also sets the area to 0 in area mode. Place pins from search are not on
     * markerStack and stay on the map.
     */
    public void clearAll() {
        actionCountStack.clear();
        undoStack.clear();
        while (!markerStack.isEmpty()) {
            ((Marker) markerStack.pop()).remove();
        }
        totalLength = 0;
        updateDistanceText();
        redrawPolylines();
    }

    /**
     * The splash screen is installed first, edge-to-edge drawing is enabled and the layout is set.
     * The map view then gets its lifecycle calls and async request, after which the touch routing,
     * unit labels, ads, rating, location, update check and tutorial are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.mainactivity);
        RelativeLayout systemFitLayout = (RelativeLayout) findViewById(R.id.relativeLayoutSystemFit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.myToolbar);
        setActionBar(toolbar);
        getActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        View statusBarSpacer = findViewById(R.id.statusBarSpacer);

        // Size the status bar spacer and pad the layout by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(systemFitLayout, (view, insets) -> {
            Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarSpacer
                    .getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarSpacer.setLayoutParams(layoutParams);
            view.setPadding(systemBarInsets.left, 0, systemBarInsets.right, systemBarInsets.bottom);
            return insets;
        });
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setNavigationBarColor(getResources()
                .getColor(R.color.toolbar_translucent_black));
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(false);
            window.setNavigationBarColor(getResources()
                    .getColor(R.color.toolbar_translucent_black));
            insetsController.setAppearanceLightNavigationBars(false);
        }

        onExtraSetup();
        // density must be set before setupMap, which runs later from onMapInitialized and uses
        // dpToPx for the placeholder line width.
        density = getResources().getDisplayMetrics().density;
        MapsInitializer.initialize(this);
        mapView = (CustomMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        gestureDetector = new GestureDetector(this, new GestureListener());
        setupSearchInput();

        Intent intent = getIntent();
        final String action = intent.getAction();
        // A search intent that launched the activity starts a place search right away; the VIEW
        // branch does nothing.
        if (Intent.ACTION_SEARCH.equals(action)) {
            handleSearchIntent(intent);
        } else if (Intent.ACTION_VIEW.equals(action)) {
        }

        // Routes every touch on the map. Edit mode returns false so the map can drag markers.
        // Otherwise, without continuous measuring, only the gesture detector sees the event, so
        // taps add points and the map keeps panning. With continuous measuring, down, move and up
        // draw the path, and returning true stops the map from panning.
        mapView.setOnDispatchTouchEventListener(new CustomMapView.TouchEventListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (editingPath) {
                    return false;
                }
                if (!continuousMeasuring) {
                    return gestureDetector.onTouchEvent(event);
                }
                shouldHandleTouch();
                float x = event.getX();
                float y = event.getY();
                int touchAction = event.getAction();
                if (touchAction == MotionEvent.ACTION_DOWN) {
                    onTouchDown(x, y);
                } else if (touchAction == MotionEvent.ACTION_UP) {
                    if (continuousMeasuring) {
                        onTouchUp(x, y);
                    }
                } else if (touchAction == MotionEvent.ACTION_MOVE && continuousMeasuring) {
                    onTouchMove(x, y);
                }
                return continuousMeasuring;
            }
        });

        // Tapping the length unit opens dialog 11, and tapping the area unit below opens dialog
        // 13.
        totalDistanceText = (TextView) findViewById(R.id.textViewTotalKm);
        distanceUnitText = (TextView) findViewById(R.id.textViewType);
        distanceUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(11);
            }
        });
        totalAreaText = (TextView) findViewById(R.id.textViewTotalKmArea);
        areaUnitText = (TextView) findViewById(R.id.textViewTypeArea);
        areaUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(13);
            }
        });
        stopEditText = (TextView) findViewById(R.id.textViewStopEditPath);
        stopEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        // The map is not ready yet at this point, so this returns early; onMapInitialized applies
        // the type later.
        syncMapType();
        showFirstCrouton();
        adContainer = (LinearLayout) findViewById(R.id.linearLayoutForAd);
        adContainer.getLayoutParams().height = getAdHeight();
        setupRateDialog();
        setupLocationServices();
        checkForUpdate(this);
        showTutorialIfNeeded();
        ((LinearLayout) findViewById(R.id.linearLayoutForAdMargin)).setVisibility(View.GONE);
    }

    /**
     * The item ids here must match the cases in onOptionsItemSelected. They are separate from
     * dialog ids, so menu 13 is search while dialog 13 is area units, and menu 11 opens the
     * gallery while dialog 11 is length units.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem menuItem;
        menuItem = menu.add(Menu.NONE, 15, Menu.NONE, "delete last");
        menuItem.setIcon(
                R.drawable.ic_input_delete_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem = menu.add(Menu.NONE, 16, Menu.NONE, "delete all");
        menuItem.setIcon(
                R.drawable.ic_menu_delete_small_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        scrollLockItem = menu
                .add(Menu.NONE, 17, Menu.NONE, "stop panning");

        // The lock icon starts in the state saved in continuousMeasuring, because setScrollLocked
        // may have run before this menu existed.
        if (!continuousMeasuring) {
            scrollLockItem.setIcon(
                    R.drawable.ic_scroll_lock_normal);
        } else {
            scrollLockItem.setIcon(
                    R.drawable.ic_scroll_lock_pressed);
        }

        scrollLockItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        SubMenu subMenu = menu.addSubMenu(Menu.NONE, 7, Menu.NONE, "Other");

        MenuItem searchItem = subMenu.add(Menu.NONE, 13, Menu.NONE, R.string.menu_search);
        searchItem.setIcon(
                R.drawable.ic_menu_search);


        // The item offers the mode that is not active, matching the label that switchModeLayout
        // sets later.
        if (areaMode) {
            distanceModeItem = subMenu.add(Menu.NONE, 20, Menu.NONE, R.string.menu_distance_mode);
            distanceModeItem.setIcon(
                    R.drawable.ic_menu_distance);
        } else {
            distanceModeItem = subMenu.add(Menu.NONE, 20, Menu.NONE, R.string.menu_area_mode);
            distanceModeItem.setIcon(
                    R.drawable.ic_menu_area);
        }


        MenuItem mapModeItem = subMenu.add(Menu.NONE, 14, Menu.NONE, R.string.menu_map_mode);
        mapModeItem.setIcon(
                R.drawable.ic_menu_mapmode);


        MenuItem savePathItem = subMenu.add(Menu.NONE, 10, Menu.NONE, R.string.menu_save_path);
        savePathItem.setIcon(
                R.drawable.ic_menu_save);

        MenuItem loadPathItem = subMenu.add(Menu.NONE, 11, Menu.NONE, R.string.menu_load_path);
        loadPathItem.setIcon(
                R.drawable.ic_menu_load);

        editPathItem = subMenu.add(Menu.NONE, 19, Menu.NONE, R.string.menu_edit_path);
        editPathItem.setIcon(
                R.drawable.ic_edit_location);

        MenuItem otherItem = subMenu.add(Menu.NONE, 18, Menu.NONE, R.string.menu_other);
        otherItem.setIcon(
                R.drawable.ic_menu_other);

        // getItem returns the submenu's own entry in the main menu, so the overflow shows as a
        // preferences icon that is always on the toolbar.
        MenuItem preferencesItem = subMenu.getItem();
        preferencesItem.setIcon(R.drawable.ic_menu_preferences);
        preferencesItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    protected void onDestroy() {
        Crouton.cancelAllCroutons();
        mapView.onDestroy();
        if (displayListener != null) {
            ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE))
                    .unregisterDisplayListener(displayListener);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            handleSearchIntent(intent);
        } else if (Intent.ACTION_VIEW.equals(action)) {
        }
    }

    /**
     * An interstitial ad is requested before every item, including opening the submenu (id 7),
     * which only breaks out and returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        InterstitialAdManager
                .getInstance(
                        getApplicationContext()).showInterstitial(this);

        switch (item.getItemId()) {
        case 18:
            Intent startOtherActivityIntent = new Intent(this, OtherActivity.class);
            startActivity(startOtherActivityIntent);
            return true;
        case 21:
            DistanceDialog.DistanceListener listener = new DistanceDialog.DistanceListener() {
                @Override
                public void onDistanceSet(int distance) {
                }
            };
            DistanceDialog dialog = new DistanceDialog(MainActivity.this, listener);
            dialog.showDistanceDialog();
            return true;

        case 17:
            toggleScrollLock();
            return true;

        case 16:
            clearAll();
            return true;

        case 15:
            undoLast();
            return true;

        case 14:
            showDialog(12);
            return true;
        case 13:
            onSearchRequested();
            return true;
        case 11:
            Intent intent = new Intent(getApplicationContext(), GalleryGrid.class);
            startActivityForResult(intent, 1);
            return true;
        // Saving needs at least one point, and at least one point on screen, because savePath
        // stores a snapshot of the visible map.
        case 10:
            if (undoStack.size() < 1) {
                Crouton.makeText(this,
                        R.string.toast_no_path_found_to_save,
                        Style.ALERT, R.id.linearLayoutForCrouton).show();
                return true;
            }

            if (!anyPointOnScreen()) {
                Crouton.makeText(this,
                        R.string.toast_no_path_found_on_screen,
                        Style.ALERT, R.id.linearLayoutForCrouton).show();
                return true;
            }
            savePath(-1);
            break;
        case 7:

            break;
        case 20:
            toggleAreaMode();
            return true;
        case 19:
            toggleEditMode();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The camera is read only when the map exists. The whole path, type, zoom and continuous flag
     * are stored so that loadPreferences can rebuild them in onResume or on the next launch.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        if (getMap() != null) {
            zoom = getMap().getCameraPosition().zoom;
            SharedPreferences prefs = getSharedPreferences(
                    "MapsRuler_Preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("currentZoomLevelFloat", zoom);
            editor.putInt("mapType", mapType);
            editor.putBoolean("isContinousMeasuringStarted", continuousMeasuring);
            editor.putString("pathObjectBase64String",
                    PathSerializer.encodeToBase64(buildPathObject()));
            editor.apply();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * An empty bundle leaves the flag unchanged; otherwise it reads the value that
     * onSaveInstanceState stored as true.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (!savedInstanceState.isEmpty()) {
            restartedFromSavedInstance = savedInstanceState.getBoolean(
                    "isRestartedFromSavedInstance", true);
        }
    }

    /**
     * Every resume with a ready map reloads preferences, which restores the path that onPause
     * stored or that onActivityResult put there from the gallery.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("MapsRuler2", "onResume");
        mapView.onResume();
        if (getMap() != null) {
            loadPreferences();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        outState.putBoolean("isRestartedFromSavedInstance", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        showSearchBar();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The anchor and rotation match what setEditMode restores when editing ends, so markers look
     * the same whether they were just added or just left edit mode.
     */
    public MarkerOptions createMarkerOptions(LatLng point) {
        return new MarkerOptions()
                .position(point).draggable(false)
                .anchor(0.5f, 0.4f).rotation(180.00f
                )
                .icon(markerIconDefault);
    }

    /**
     * No icon is set, so the map's default pin is used, which tells place markers apart from path
     * dots.
     */
    public MarkerOptions createPlaceMarkerOptions(LatLng point) {
        return new MarkerOptions()
                .position(point).draggable(false
                );
    }

    /**
     * Back closes an open search bar first and only leaves the screen when the bar is hidden.
     */
    @Override
    public void onBackPressed() {
        LinearLayout fragmentContainer = findViewById(
                R.id.linearLayoutPlaceAutocompleteFragment);

        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Trackball events are consumed while drawing, so they cannot move the map.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (continuousMeasuring) {
            return true;
        }
        return false;
    }

    /**
     * Takes off the last segment before popping, because lastSegmentLength measures the top two
     * points. When one point is left the length is forced to 0. For A, B, C: removing C subtracts
     * BC, then removing B subtracts AB and the total is reset to 0 at one point. An empty path
     * also sets 0.
     */
    public void removeLastPoint() {
        if (undoStack.size() > 0) {
            addDistance(-lastSegmentLength());
            undoStack.pop();

            if (undoStack.size() == 1) {
                totalLength = 0;
                updateDistanceText();
            }
            return;
        } else {
            totalLength = 0;
            updateDistanceText();
        }
    }

    /**
     * Acts only if a drag has started an action. The marker goes at the lift point before the
     * point is added with continuous true, which increments the top count, and the flag is cleared
     * so the next drag starts a new action. A drag from D through moves M1, M2 to lift U gives
     * counts [...,1,3] with markers at D and U.
     */
    public void onTouchUp(float x, float y) {
        if (getMap() == null) {
            return;
        }
        LatLng point = fromScreenPoint(new Point((int) x, (int) y));
        if (continuousFirstPoint) {
            resetTopMarker();
            Marker marker = getMap().addMarker(createMarkerOptions(point));
            markerStack.add(marker);
            marker.setIcon(
                    markerIconBlue);
            addPoint(point, true);
            continuousFirstPoint = false;
        }
    }

    /**
     * Not saved here; onPause stores the new state.
     */
    public void toggleScrollLock() {
        continuousMeasuring = !continuousMeasuring;
        setScrollLocked(continuousMeasuring);
    }

    /**
     * Pops one action: its count, its marker, and that many points, each with its length taken
     * off, then redraws. An empty count stack makes this do nothing.
     */
    public void undoLast() {
        if (actionCountStack.size() > 0) {
            int count = (Integer) actionCountStack.pop();
            removeLastMarker();
            for (int i = 0; i < count; i++) {
                removeLastPoint();
            }
            redrawPolylines();
        }
    }

    /**
     * Adds a point only after at least 4 px of movement on either axis from the last added point.
     * From (100,100), a move to (102,103) adds nothing, and a move to (104,101) adds a point and
     * becomes the new start.
     */
    public void onTouchMove(float x, float y) {
        if (getMap() == null) {
            return;
        }
        float dx = Math.abs(x - touchStartX);
        float dy = Math.abs(y - touchStartY);
        if (dx >= 4 || dy >= 4) {
            touchStartX = x;
            touchStartY = y;
            LatLng point = fromScreenPoint(new Point((int) touchStartX,
                    (int) touchStartY));
            addPoint(point, true);
        }
    }

    /**
     * Removes the marker from the map as well as from the stack; an empty stack is ignored.
     */
    public void removeLastMarker() {
        if (!markerStack.isEmpty()) {
            ((Marker) markerStack.pop()).remove();
        }
    }

    /**
     * Each touch-down, or tap outside drawing mode, starts a new action with its own marker. It
     * also records the start position for the 4 px move threshold.
     */
    public void onTouchDown(float x, float y) {
        if (getMap() == null) {
            return;
        }
        LatLng point = fromScreenPoint(new Point((int) x, (int) y));
        addPoint(point, false);
        touchStartX = x;
        touchStartY = y;
    }

    /**
     * The flag is flipped first and flipped back with an alert if no path point is visible, so
     * edit mode cannot start on an off-screen path. Otherwise the stop label, menu title and
     * marker style follow the new state.
     */
    public void toggleEditMode() {

        editingPath = !editingPath;
        if (editingPath && !anyPointOnScreen()) {
            Crouton.makeText(this,
                    R.string.toast_no_path_found_on_screen,
                    Style.ALERT, R.id.linearLayoutForCrouton).show();
            editingPath = !editingPath;
            return;
        }

        if (editingPath) {
            stopEditText.setVisibility(View.VISIBLE);
            editPathItem.setTitle(R.string.button_stop_editing);
        } else {
            stopEditText.setVisibility(View.GONE);
            editPathItem.setTitle(R.string.menu_edit_path);
        }

        setEditMode(editingPath);
        if (editingPath) {
            Crouton.makeText(this,
                    R.string.crouton_long_press_marker_to_move,
                    new Style.Builder().setConfiguration(new de.keyboardsurfer.android.widget.crouton.Configuration.Builder().build())
                            .setImageResource(
                                    R.drawable.ic_menu_marker)
                            .build(),
                    R.id.linearLayoutForCrouton).show();
        }
    }

    /**
     * A successful gallery pick with row id 1 or more writes that path into the stored
     * "pathObjectBase64String". onResume, which runs after this result, then restores it through
     * loadPreferences. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

        case 1:

            keepCameraOnPath = true;
            long rowIdOFPathObject = intent.getExtras().getLong("rowIdOFPathObject");
            if (rowIdOFPathObject >= 1) {
                PathObjectWrapper pathObject = PathSerializer
                        .loadPath(this, rowIdOFPathObject);

                if (pathObject != null) {
                    SharedPreferences prefs = getSharedPreferences(
                            "MapsRuler_Preferences",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pathObjectBase64String",
                            PathSerializer.encodeToBase64(pathObject));
                    editor.commit();
                }

            }

            break;

        default:
            break;
        }

    }

    /**
     * Every callback returns false, so the map view still gets the events and keeps panning and
     * zooming; only a single tap does anything.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            Logger.debug("MapsRuler2", "onSingleTapUp");
            float x = e.getX();
            float y = e.getY();
            // Outside continuous measuring, each single tap becomes its own action through
            // onTouchDown.
            if (!continuousMeasuring) {
                onTouchDown(x, y);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}

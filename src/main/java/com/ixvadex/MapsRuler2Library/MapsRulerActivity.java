/*
 * Lets the user mark points on a map and shows the measured length of the path through them.
 * Points come from taps on the overlay or, while panning is locked, from a touch-down and the drag
 * moves after it. Each point goes onto parallel stacks: a GeoPoint in myPointStack, a Location in
 * myLocationStack, and a per-gesture count in myPointNavigatorStack, which undo and square drawing
 * read. Every added or removed point moves totalmeter by the last segment's length, and
 * refreshTotalDistance prints it in the chosen unit. Paths travel through the instance Bundle and,
 * as a serialized PathObject with a thumbnail, through a database row; a background geocoding task
 * serves map search.
 */
package com.ixvadex.MapsRuler2Library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.ixvadex.MapsRuler2.PathObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class MapsRulerActivity extends MapActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Menu item ids, passed to menu.add and matched again in onOptionsItemSelected.
	 */
	private static final int MENU_MYLOCATION = 0;
	private static final int MENU_SEARCH = 1;
	private static final int MENU_MAPSATALLITE = 2;
	private static final int MENU_CLEAR = 3;
	private static final int MENU_CONVERSIONS = 4;
	private static final int MENU_SAVEPATH = 8;
	private static final int MENU_LOADPATH = 9;
	private static final int MENU_SETTINGS = 12;
	private DbAdapter dbadapter;
	static final int CARRIER_SMS = 1;
	static final int CARRIER_EMAILMMS = 2;
	static final int CARRIER_SMS_WITHMAPSLINK = 3;

	private static final int ACTIVITY_MYPOSITION = 0;
	private static final int ACTIVITY_FINGERPAINT = 1;
	private static final int DIALOG_KEY_SEARCH_RESULTS = 6;
	private static final int INTENT_GALLERYGRID_REQUESTCODE = 1;
	

	private static final int DIALOG_PERMISSION = 10;
	private static final int MARKET_PUBLISHER = 0;
	private static final int MARKET_MYPOSITION = 1;
	private static final int MARKET_WIDGETTIMER = 2;
	private static final int MARKET_SENDTC = 4;


	public static final String LOG_TAG = "MapsRuler2";


	/**
	 * Static, so the lock survives the activity being recreated; initComponents reads it to pick
	 * the button icon. While true, touches mark points instead of panning, taps are ignored, and
	 * key and trackball events are swallowed by the overlay.
	 */
	private static boolean isPanningStopped = false;
	/**
	 * Written into the instance Bundle and read back from it on restore.
	 */
	private static boolean isCreatedBefore = false;
	


	/**
	 * The chosen search result. When non-null, the overlay draws the red dot there. It is saved as
	 * E6 integers, and a latitude of zero means no point when restoring.
	 */
	public static GeoPoint searchSelectedGeoPoint;
	public static AsyncTask mySearchAsyncTask;

	private Paint counterTextPaint;
	private Paint linePaint;
	private Paint rectPaint;

	/**
	 * Display density, used to turn dp sizes into pixels. For example, a 3 dp stroke at density
	 * 1.5 becomes (int)(4.5 + 0.5) = 5 px.
	 */
	private static float scale = 1f;
	

	protected MapController mapcontroller = null;
	protected MapView myMapView = null;

	protected LinearLayout myTitleBarLayout = null;
	protected LinearLayout myIxvaDexAd = null;
	protected Button buttonIxvaDexAd = null;

	/**
	 * Rebuilt from the screen points on every draw.
	 */
	Path myPath = new Path();
	protected List<Overlay> overlays = null;

	protected boolean isSatalliteView = true;

	float totalkm = 0;
	/**
	 * Running sum of segment lengths in meters. Adding points increases it and deleting points
	 * decreases it.
	 */
	float totalmeter = 0;

	Button deleteButton;
	Button deleteAllButton;
	Button stopPanningButton;
	public static ProgressDialog dialogWait = null;

	TextView totalkmTextView;

	public RealMyLocationOverlay myLocationOverlay;
	float toplamalan;

	Location lastSelectedGeoPointLocation = new Location("");
	boolean isMyLocationEnabled = false;
	/**
	 * One Integer per gesture: 1 for a tap or touch-down, or the number of points a drag's moves
	 * added. processUserInput keeps the sum of the entries equal to the number of points.
	 */
	Stack myPointNavigatorStack = new Stack();
	/**
	 * GeoPoints in the order they were marked. Drawing, saving and the visibility check all read
	 * this stack.
	 */
	Stack myPointStack = new Stack();
	/**
	 * Pixel positions of the points. They are recomputed each draw because they change with pan
	 * and zoom.
	 */
	Stack myScreenPointStack = new Stack();
	/**
	 * Location copies of the same points, used for distanceTo. It must stay the same length and
	 * order as myPointStack.
	 */
	Stack myLocationStack = new Stack();
	int currentZoomLevel = 13;
	/**
	 * Multiplier from meters to the display unit. The default 0.001 gives kilometers, matching the
	 * default "km".
	 */
	float carpanMetre = 0.001f;

	/**
	 * Unit suffix appended to the shown total.
	 */
	String uzunlukBirimi = "km";
	Context thisContext;

	Bitmap Bitmap_map_red_dot;

	float accuracy;
	Double lat, lng, roundedLat, roundedLng;
	GeoPoint point;

	GeoPoint lastSelectedGeoPoint;
	float lastSelectedGeoPointScreenX;
	float lastSelectedGeoPointScreenY;

	ArrayList<Address> searchResultListAdress;

	String searchQueryString = "";

	int selectedIxvadexAdApplication = 1;

	/**
	 * Ignores null or empty queries. Otherwise it records the query in recent suggestions, shows
	 * the wait dialog and starts searchTask. The task reads searchQueryString rather than a
	 * parameter, so the field must be set first.
	 */
	private void doSearchWithQuery(String queryString) {
		if (queryString != null && queryString.length() > 0) {
			searchQueryString = queryString;

			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this, Constants.getSuggestionProviderAuthority(), SearchSuggestionProviderSimple.MODE);
			suggestions.saveRecentQuery(queryString, null);

			try {
				// wait dialog
				showDialog(CommonLibrary.DIALOG_KEY_WAIT);
				// The integer argument is not used by doInBackground.
				mySearchAsyncTask = new searchTask().execute(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doSearchWithIntent(Intent queryIntent) {
		String queryString = queryIntent.getStringExtra(SearchManager.QUERY);
		doSearchWithQuery(queryString);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dbadapter = new DbAdapter(this);
		dbadapter.open();

		// Builds the map, the overlay and the views. The first-fix callback below and every click
		// handler depend on them.
		initComponents();

		Intent queryIntent = getIntent();
		final String queryAction = queryIntent.getAction();
		if (Intent.ACTION_SEARCH.equals(queryAction)) {
			doSearchWithIntent(queryIntent);
		}

		// Only on a first creation: runs CommonLibrary's first-run step and registers a one-time
		// callback that centers and zooms the map when the first location fix arrives.
		if(!CommonLibrary.isCreatedBefore){

			CommonLibrary ixvaDexCommon = new CommonLibrary();
			ixvaDexCommon.firstRun(MapsRulerActivity.this);


			myLocationOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					GeoPoint myLocationPoint = myLocationOverlay.getMyLocation();

					if (myLocationPoint != null) {
						try {
							// Any failure while moving the map is ignored.
							mapcontroller.animateTo(myLocationPoint);
							mapcontroller.setZoom(currentZoomLevel);
						} catch (Exception e) {
						}
					}
				}
			});
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Location reporting to analytics is turned off before the session starts.
		FlurryAgent.setReportLocation(false);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		// Searches that arrive while the activity already exists come here instead of onCreate.
		super.onNewIntent(newIntent);
		final String queryAction = newIntent.getAction();
		if (Intent.ACTION_SEARCH.equals(queryAction)) {
			doSearchWithIntent(newIntent);
		}
	}

	/**
	 * Returns true when the package manager finds the package; a NameNotFoundException leaves it
	 * false.
	 */
	public boolean isAppExist(String packageName) {
		boolean isAppExist = false;

		try {
			getPackageManager().getApplicationInfo(packageName, 0);

			isAppExist = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return isAppExist;

	}

	public void initComponents() {
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must come after requestWindowFeature above, because Android rejects window features once
		// content is set.
		setContentView(R.layout.mapview);

		scale = this.getResources().getDisplayMetrics().density;

		SharedPreferences mPrefs = getSharedPreferences(
				"MapsRuler_Preferences", Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// Called with a null key, so onSharedPreferenceChanged does nothing. That matters here
		// because totalkmTextView is not looked up until later in this method.
		onSharedPreferenceChanged(mPrefs, null);

		myTitleBarLayout = (LinearLayout) findViewById(R.id.myTitleBarLayout);

		myMapView = (MapView) findViewById(R.id.MapView01);
		myMapView.setBuiltInZoomControls(true);
		mapcontroller = myMapView.getController();

		// Created with the application context and added to the map's overlays, so it both draws
		// and receives taps and touches.
		myLocationOverlay = new RealMyLocationOverlay(
				getApplicationContext(), myMapView);

		overlays = myMapView.getOverlays();
		overlays.add(myLocationOverlay);

		myMapView.setSatellite(isSatalliteView);

		deleteButton = (Button) findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Undoes one whole gesture by popping its count and removing that many points. A
				// drag whose moves added 7 points takes one press for those 7 and a second press
				// for its touch-down point.
				if (myPointNavigatorStack.size() > 0) {
					int counter = (Integer) myPointNavigatorStack.pop();
					for (int i = 0; i < counter; i++) {
						deleteLastPoint();
					}
				}

				myMapView.invalidate();
			}
		});

		deleteAllButton = (Button) findViewById(R.id.deleteAllButton);
		deleteAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteAllFunction();
				myMapView.invalidate();
			}
		});

		stopPanningButton = (Button) findViewById(R.id.panningLockButton);

		// The icon shows the static lock state, which may be true after recreation.
		if (isPanningStopped) {
			stopPanningButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_scroll_lock_pressed, 0);
		} else {
			stopPanningButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_scroll_lock_normal, 0);
		}

		stopPanningButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Turning the lock on uses up a trial. With a stored counter above 10, it shows
				// dialog 28 and a toast and leaves the lock off. Otherwise it shows the remaining
				// count and increments the counter; at 10 it shows "left 0" and stores 11, which
				// blocks the next attempt. Turning the lock off costs nothing.
				if (!isPanningStopped) {
					SharedPreferences settings = getSharedPreferences(
							"MapsRuler_Preferences",
							Context.MODE_PRIVATE);
					int trialcountcontinouscalc = settings.getInt(
							"preference_key_trialcountcontinouscalc", 0);
					if (trialcountcontinouscalc > 10) {
						// buy pro dialog
						showDialog(28);
						Toast
								.makeText(
										MapsRulerActivity.this,
										"Continous calculation mode trial finished.",
										Toast.LENGTH_LONG).show();
						return;
					} else {
						Toast
								.makeText(
										MapsRulerActivity.this,
										"Continous calculation mode trial left "
												+ (10 - trialcountcontinouscalc),
										Toast.LENGTH_LONG).show();
					}

					SharedPreferences.Editor editor = settings.edit();
					trialcountcontinouscalc++;
					editor
							.putInt(
									"preference_key_trialcountcontinouscalc",
									trialcountcontinouscalc);
					editor.commit();
				}
				isPanningStopped = (isPanningStopped) ? false : true;

				if (isPanningStopped) {
					stopPanningButton.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.ic_scroll_lock_pressed, 0);
				} else if (!isPanningStopped) {
					stopPanningButton.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.ic_scroll_lock_normal, 0);
				}
			}
		});

		totalkmTextView = (TextView) findViewById(R.id.TextView01);

		Bitmap_map_red_dot = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.map_red_dot);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setColor(Color.YELLOW);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		// Line width is 3 dp, rounded to pixels.
		int strokeWidth = (int) (3 * scale + 0.5f);
		linePaint.setStrokeWidth(strokeWidth);

		counterTextPaint = new Paint();
		counterTextPaint.setAntiAlias(true); // Add Anti alias to make it look
												// better
		counterTextPaint.setTextSize(18);
		counterTextPaint.setARGB(255, 255, 158, 5);
		counterTextPaint.setStyle(Paint.Style.FILL); // Set to fill
		counterTextPaint.setTextAlign(Paint.Align.RIGHT); // Set to be right aligned

		rectPaint = new Paint();
		// Solid red fill for the point squares; it is also passed when drawing the search dot
		// bitmap.
		rectPaint.setARGB(255, 255, 0, 0);
		rectPaint.setStyle(Paint.Style.FILL);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that onCreate opened.
		dbadapter.close();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The stacks hold boxed objects, so each one is flattened into int arrays for the Bundle.
		// Navigator counts go in one array; latitude and longitude E6 values go in two parallel
		// arrays.
		Object[] myPointNavigatorStackArray = myPointNavigatorStack.toArray();
		int[] myPointNavigatorStackArrayInt = new int[myPointNavigatorStackArray.length];
		for (int i = 0; i < myPointNavigatorStackArray.length; i++) {
			myPointNavigatorStackArrayInt[i] = (Integer) myPointNavigatorStackArray[i];
		}
		Object[] myPointStackArray = myPointStack.toArray();
		int[] geoPointXArray = new int[myPointStackArray.length];
		int[] geoPointYArray = new int[myPointStackArray.length];
		for (int i = 0; i < myPointStackArray.length; i++) {
			GeoPoint xGeoPoint = (GeoPoint) myPointStackArray[i];
			geoPointXArray[i] = xGeoPoint.getLatitudeE6();
			geoPointYArray[i] = xGeoPoint.getLongitudeE6();
		}

		// Zero stands for "no search point"; the restore step checks only the latitude.
		int geoPointXSearch = 0;
		int geoPointYSearch = 0;
		if (searchSelectedGeoPoint != null) {
			geoPointXSearch = searchSelectedGeoPoint.getLatitudeE6();
			geoPointYSearch = searchSelectedGeoPoint.getLongitudeE6();
		}

		// Only present after a search. Address is Parcelable, so the list fits in the Bundle.
		if (searchResultListAdress != null) {
			// Save list
			savedInstanceState.putParcelableArrayList(
					"searchResultListAdress", searchResultListAdress);
		}

		savedInstanceState.putIntArray("myPointNavigatorStackArrayInt",
				myPointNavigatorStackArrayInt);
		savedInstanceState.putIntArray("geoPointXArray", geoPointXArray);
		savedInstanceState.putIntArray("geoPointYArray", geoPointYArray);

		savedInstanceState.putFloat("totalmeter", totalmeter);
		savedInstanceState.putFloat("totalkm", totalkm);

		savedInstanceState.putInt("geoPointXSearch", geoPointXSearch);
		savedInstanceState.putInt("geoPointYSearch", geoPointYSearch);

		savedInstanceState.putBoolean("isCreatedBefore", isCreatedBefore);

		super.onSaveInstanceState(savedInstanceState);
	}

	// Load saved instance
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored points are appended to the stacks, and a Location is rebuilt for each from its
		// E6 values. For example, 41015137 becomes 41.015137 degrees. Screen points are not
		// restored; the next draw recomputes them.
		isCreatedBefore = savedInstanceState.getBoolean(
				"isCreatedBefore", false);
		if (!savedInstanceState.isEmpty()) {
			totalmeter = savedInstanceState.getFloat("totalmeter");
			totalkm = savedInstanceState.getFloat("totalkm");
			int[] geoPointXArray = savedInstanceState
					.getIntArray("geoPointXArray");
			int[] geoPointYArray = savedInstanceState
					.getIntArray("geoPointYArray");
			for (int i = 0; i < geoPointYArray.length; i++) {
				myPointStack
						.add(new GeoPoint(geoPointXArray[i], geoPointYArray[i]));

				double lat1 = geoPointXArray[i] / 1E6;
				double lon1 = geoPointYArray[i] / 1E6;

				Location newLocation = new Location("");
				newLocation.setLatitude(lat1);
				newLocation.setLongitude(lon1);
				myLocationStack.add(newLocation);
			}

			int geoPointXSearch = savedInstanceState.getInt("geoPointXSearch");
			if (geoPointXSearch != 0) {
				int geoPointYSearch = savedInstanceState
						.getInt("geoPointYSearch");
				searchSelectedGeoPoint = new GeoPoint(geoPointXSearch,
						geoPointYSearch);
			}

			int[] myPointNavigatorStackArrayInt = savedInstanceState
					.getIntArray("myPointNavigatorStackArrayInt");
			// Restores the per-gesture counts, so undo and square drawing keep grouping points the
			// same way.
			for (int i = 0; i < myPointNavigatorStackArrayInt.length; i++) {
				myPointNavigatorStack.add(myPointNavigatorStackArrayInt[i]);
			}

			searchResultListAdress = savedInstanceState
					.getParcelableArrayList("searchResultListAdress");
		}
	}

	@Override
	public void onResume() {
		// Preferences are reread on every resume. onActivityResult stores a loaded path's zoom and
		// map mode here, and Android runs it before onResume, so they take effect now.
		super.onResume();
		SharedPreferences settings = getSharedPreferences(
				"MapsRuler_Preferences", Context.MODE_PRIVATE);

		carpanMetre = settings.getFloat("carpanMetre", 0.001f);
		uzunlukBirimi = settings.getString("uzunlukBirimi", "km");
		currentZoomLevel = settings.getInt("currentZoomLevel", 13);
		isSatalliteView = settings.getBoolean("isSatalliteView", true);

		// Black line on the street map, yellow on satellite.
		if (!isSatalliteView) {
			// Uses a black line on the street map and a yellow one on satellite.
			linePaint.setColor(Color.BLACK);
		} else {
			linePaint.setColor(Color.YELLOW);
		}

		// Zoom and map mode are changed only when they differ from the view's current state.
		if (currentZoomLevel != myMapView.getZoomLevel()) {
			mapcontroller.setZoom(currentZoomLevel);
		}

		if (isSatalliteView != myMapView.isSatellite()) {
			myMapView.setSatellite(isSatalliteView);
		}

		// Reprints the total, since the unit may have changed.
		refreshTotalDistance();

		// Returns false when no location provider could be enabled; the toast asks the user to
		// turn location on.
		isMyLocationEnabled = myLocationOverlay.enableMyLocation();
		if (!isMyLocationEnabled) {
			Toast.makeText(this,
					getString(R.string.toast_enable_location),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		// Stops location updates while the activity is not in the foreground.
		myLocationOverlay.disableMyLocation();

		try {
			// Discards the wait dialog so it is not shown again on return.
			removeDialog(CommonLibrary.DIALOG_KEY_WAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stores the current zoom and map mode for the next onResume.
		currentZoomLevel = myMapView.getZoomLevel();
		SharedPreferences settings = getSharedPreferences(
				"MapsRuler_Preferences", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("currentZoomLevel", currentZoomLevel);
		editor.putBoolean("isSatalliteView", isSatalliteView);

		editor.commit();

		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; this map shows no route.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Items appear in the order they are added.
		boolean supRetVal = super.onCreateOptionsMenu(menu);

		MenuItem item1 = menu.add(0, MENU_SEARCH, 0,
				getString(R.string.menu_search));
		item1.setIcon(R.drawable.ic_menu_search);

		MenuItem item8 = menu.add(0, MENU_SAVEPATH, 0,
				getString(R.string.menu_save_path));
		item8.setIcon(R.drawable.ic_menu_save);

		MenuItem item2 = menu.add(0, MENU_MAPSATALLITE, 0,
				getString(R.string.menu_toggle_street_satellite));
		item2.setIcon(R.drawable.ic_menu_mapmode);

		MenuItem item0 = menu.add(0, MENU_MYLOCATION, 0,
				getString(R.string.menu_my_location));
		item0.setIcon(R.drawable.ic_menu_mylocation);

		MenuItem item9 = menu.add(0, MENU_LOADPATH, 0,
				getString(R.string.menu_load_path));
		item9.setIcon(R.drawable.ic_menu_load);

		MenuItem item12 = menu.add(0, MENU_SETTINGS, 0,
				getString(R.string.menu_settings));
		item12.setIcon(R.drawable.ic_menu_preferences);

		return supRetVal;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case MENU_MYLOCATION:

			// Acts only when location was enabled on resume, and does nothing until a fix exists.
			if (isMyLocationEnabled) {
				GeoPoint myLocationPoint = myLocationOverlay.getMyLocation();
				if (myLocationPoint != null) {
					mapcontroller.animateTo(myLocationOverlay.getMyLocation());
				}
			} else {
				Toast.makeText(this,
						getString(R.string.toast_enable_location),
						Toast.LENGTH_LONG).show();
			}

			break;
		case MENU_SEARCH:
			onSearchRequested();
			break;

		case MENU_MAPSATALLITE:
			// Toggles the map mode and recolors the line to match.
			isSatalliteView = (isSatalliteView) ? false : true;
			myMapView.setSatellite(isSatalliteView);

			if (!isSatalliteView) {
				linePaint.setColor(Color.BLACK);
			} else {
				linePaint.setColor(Color.YELLOW);
			}

			break;
		case MENU_CLEAR:
			deleteAllFunction();
			break;

		case MENU_SAVEPATH:
			// With no points, the visibility check below also fails, so nothing is saved.
			if (myPointStack.size() < 1) {
				Toast.makeText(this,
						getString(R.string.toast_no_path_found_to_save),
						Toast.LENGTH_LONG).show();
			}

			// At least one point must be inside the current view, because the stored thumbnail is
			// a snapshot of that view.
			if (!isPointPathVisibleOnMapView()) {
				Toast.makeText(this,
						getString(R.string.toast_no_path_found_on_screen),
						Toast.LENGTH_LONG).show();
				break;
			}

			// An id of -1 skips the update and always inserts a new row.
			long savedRowId = savePathToDatabase(-1);

			if (savedRowId > 0) {
				Toast.makeText(this,
						getString(R.string.toast_path_saved),
						Toast.LENGTH_LONG).show();
			}
			break;

		case MENU_LOADPATH:
			// GalleryGrid returns the picked row as rowIdOFPathObject, which onActivityResult
			// handles.
			Intent i = new Intent(getApplicationContext(), GalleryGrid.class);

			startActivityForResult(i, INTENT_GALLERYGRID_REQUESTCODE);
			break;

		case MENU_SETTINGS:
			Intent settingsIntent = new Intent(this, Settings.class);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(settingsIntent);
			break;

		// Unknown ids report the item as not handled.
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public boolean onSearchRequested() {
		// Opens the system search UI with an empty query and a Bundle that carries it under
		// demo_key. The submitted query comes back as ACTION_SEARCH in onCreate or onNewIntent.
		Bundle appDataBundle = null;
		final String categoryQuery = "";
		if (categoryQuery != null) {
			appDataBundle = new Bundle();
			appDataBundle.putString("demo_key", categoryQuery);
		}
		startSearch(categoryQuery, false, appDataBundle, false);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built the first time its id is shown, and removeDialog discards it so the
		// next show rebuilds it. The results dialog depends on this, because it reads
		// searchResultListAdress only when it is built.
		Dialog dialog = null;
		LayoutInflater.from(this);
		CommonLibrary ixvaDexCommon = new CommonLibrary();
		switch (id) {
		case CommonLibrary.DIALOG_OTHERAPP: {
			// other apps dialog
			dialog = ixvaDexCommon.getDIALOG_OTHERAPP(this);
			break;
		}

		case 4: {
			dialog = ixvaDexCommon.getDIALOG_EULA(this);
			break;
		}

		case CommonLibrary.DIALOG_KEY_WAIT: {
			dialog = ixvaDexCommon.getDIALOG_KEY_WAIT(this);
			break;
		}

		case DIALOG_KEY_SEARCH_RESULTS: {
			// The wait dialog is removed once results are ready to show.
			removeDialog(CommonLibrary.DIALOG_KEY_WAIT);
			CharSequence[] searchResultItems = createSearchResultItems(searchResultListAdress);
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.title_search_results))
					.setItems(searchResultItems,
							mySEARCH_RESULTSOnClickListener).create();
			break;
		}

		// Shown by the panning lock once its trial is used up.
		case 28: {
			dialog = ixvaDexCommon.getDIALOG_BUYPRO(this);
			break;
		}

		}
		return dialog;
	}

	/**
	 * Closes both dialogs, converts the picked Address to E6 integers and marks it. For example,
	 * 41.0151 × 1E6 becomes 41015100 after truncation toward zero.
	 */
	DialogInterface.OnClickListener mySEARCH_RESULTSOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

			try {
				// dialogWait stays null until getWaitDialog runs; any exception here is ignored.
				dialogWait.dismiss();
			} catch (Exception e) {
			}

			removeDialog(CommonLibrary.DIALOG_KEY_WAIT);
			removeDialog(DIALOG_KEY_SEARCH_RESULTS);
			double latx = searchResultListAdress.get(which).getLatitude();
			double lonx = searchResultListAdress.get(which).getLongitude();

			int intLat = (int) (latx * 1E6);
			int intLng = (int) (lonx * 1E6);
			GeoPoint searchGeoPoint = new GeoPoint(intLat, intLng);

			showSelectedResultPointOnMap(searchGeoPoint);
		}
	};

	/**
	 * Lazily creates one static, cancelable ProgressDialog and returns that same dialog on every
	 * later call.
	 */
	public ProgressDialog getWaitDialog() {
		if (dialogWait == null) {
			dialogWait = new ProgressDialog(this);
			dialogWait.setMessage(getString(R.string.dialog_please_wait)
					+ "...");
			dialogWait.setIndeterminate(true);
			dialogWait.setCancelable(true);
		}
		return dialogWait;
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Only the two unit keys are reread. Any non-null key reprints the total; a null key does
		// nothing.
		if (key != null) {
			if (key.equals("carpanMetre")) {
				carpanMetre = sharedPreferences.getFloat("carpanMetre",
						carpanMetre);
			} else if (key.equals("uzunlukBirimi")) {
				uzunlukBirimi = sharedPreferences.getString("uzunlukBirimi",
						uzunlukBirimi);
			}
			refreshTotalDistance();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result intent is read only when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			intent.getExtras();
			switch (requestCode) {
			case INTENT_GALLERYGRID_REQUESTCODE:

				Cursor cursor;
				Bundle bundle = intent.getExtras();

				long rowIdOFPathObject = bundle.getLong("rowIdOFPathObject");
				// A row id above zero means the user picked a saved path.
				if (rowIdOFPathObject > 0) {
					cursor = dbadapter.getCONTENTPROVIDER_Cursor(rowIdOFPathObject);

					int columnIndex_CONTENTPROVIDER_BINARYDATA = cursor.getColumnIndex("pathobject");

					// constructing object from serialized byte[]
					byte[] binarydata = cursor
							.getBlob(columnIndex_CONTENTPROVIDER_BINARYDATA);
					// The cursor is closed once the blob has been copied out.
					cursor.close();
					PathObject pathObject = null;

					if (binarydata != null) {
						try {
							ByteArrayInputStream bain = new ByteArrayInputStream(
									binarydata);
							// Rebuilds the PathObject from its serialized bytes. If this fails,
							// pathObject stays null and the current path is left as it is.
							ObjectInputStream oin = new ObjectInputStream(bain);
							pathObject = (PathObject) oin.readObject();
							oin.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (pathObject != null) {
							// A loaded path replaces the current one entirely; the search point is
							// kept.
							myPointStack.clear();
							myLocationStack.clear();
							myPointNavigatorStack.clear();

							totalkm = pathObject.getTotalkm();
							totalmeter = pathObject.getTotalmeter();
							int[] geoPointXArray = pathObject.getGeoPointXArray();
							int[] geoPointYArray = pathObject.getGeoPointYArray();
							for (int i_array = 0; i_array < geoPointYArray.length; i_array++) {
								myPointStack.add(new GeoPoint(geoPointXArray[i_array], geoPointYArray[i_array]));

								double lat1 = geoPointXArray[i_array] / 1E6;
								double lon1 = geoPointYArray[i_array] / 1E6;

								Location newLocation = new Location("");
								newLocation.setLatitude(lat1);
								newLocation.setLongitude(lon1);
								myLocationStack.add(newLocation);
							}

							int[] myPointNavigatorStackArrayInt = pathObject.getMyPointNavigatorStackArrayInt();
							for (int i_array = 0; i_array < myPointNavigatorStackArrayInt.length; i_array++) {
								myPointNavigatorStack.add(myPointNavigatorStackArrayInt[i_array]);
							}

							// Recenters the map on the center that was saved with the path.
							mapcontroller.animateTo(new GeoPoint(pathObject.getMapCenterPointX(), pathObject.getMapCenterPointY()));

							// Zoom and map mode go into preferences rather than onto the view, and
							// onResume applies them.
							SharedPreferences settings = getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt("currentZoomLevel", (int) pathObject.getZoomLevel());
							editor.putBoolean("isSatalliteView", pathObject.isSatalliteView());

							editor.commit();

							super.onPause();
						}
					}

				}

				break;

			}
		}
	}

	/**
	 * Location overlay that also draws the search dot and the measured path with its squares, and
	 * turns taps or locked-mode touches into measured points.
	 */
	public class RealMyLocationOverlay extends MyLocationOverlay {

		/**
		 * In pixels. A move shorter than this on both axes adds no point.
		 */
		private static final float TOUCH_TOLERANCE = 4;
		float x = 10;
		float y = 15;
		/**
		 * Screen position of the last touch that produced a point.
		 */
		private float mX;
		private float mY;

		/**
		 * Set by the first qualifying move of a drag and cleared on touch-up, so each drag after a
		 * touch-down gets its own navigator entry.
		 */
		private boolean isContinousMeasuringStarted = false;
		

		public RealMyLocationOverlay(Context context, MapView mapView) {
			super(context, mapView);
		}

		@Override
		public synchronized boolean draw(android.graphics.Canvas canvas,
				MapView mapView, boolean shadow, long when) {

			// draw myLocation + Heading
			super.draw(canvas, mapView, shadow, when);

			if (searchSelectedGeoPoint != null) {
				Point screenPoint = new Point();

				Projection mapViewProjection = myMapView.getProjection();
				mapViewProjection.toPixels(searchSelectedGeoPoint, screenPoint);

				// The bitmap's top-left corner is placed 16 px left of and 32 px above the
				// projected point.
				canvas.drawBitmap(Bitmap_map_red_dot, screenPoint.x - 16,
						screenPoint.y - 32, rectPaint);
			}

			if (myPointStack.size() > 0) {
				// Screen positions are recomputed every frame, because the projection changes with
				// pan and zoom.
				refreshGeoToScreenPointCoordinates();

				// A visible line needs at least two points.
				if (myPointStack.size() > 1) {
					// draw the whole marking path
					canvas.drawPath(myPath, linePaint);
				}

				// Draw rectangles
				Iterator myPointNavigatorStackIterator = myPointNavigatorStack
						.iterator();
				// Walks the navigator counts and the screen points together. For each gesture it
				// skips the first count−1 points and draws a square on the last. For example,
				// counts [1, 3] over 4 points put squares on points 1 and 4.
				Iterator myPointStackIterator = myScreenPointStack.iterator();
				// Half the square's side, 4 dp in pixels.
				int squareSize = (int) (4 * scale + 0.5f);
				while (myPointNavigatorStackIterator.hasNext()) {
					int counter = (Integer) myPointNavigatorStackIterator.next();

					for (int i = 1; i <= counter; i++) {
						if (i == counter) {
							// Draw rectangle
							Point currentgeopoint = (Point) myPointStackIterator.next();
							canvas.drawRect(
									currentgeopoint.x - squareSize,
									currentgeopoint.y - squareSize,
									currentgeopoint.x + squareSize,
									currentgeopoint.y + squareSize, rectPaint);
						} else {
							// skip intermediate points of a continuous run
							myPointStackIterator.next();
						}

					}

				}

			}

			return false;
		}

		/**
		 * Converts E6 to degrees, updates the navigator count, pushes the point onto both stacks
		 * and adds the distance from the previous point to totalmeter. The pushes must come before
		 * calculateLast2PointsDistance, which measures the top two Locations.
		 */
		public void processUserInput(GeoPoint selectedGeoPoint, MapView xmap,
				boolean isContinous) {

			double lat1 = selectedGeoPoint.getLatitudeE6() / 1E6;
			double lon1 = selectedGeoPoint.getLongitudeE6() / 1E6;

			Location selectedLocation = new Location("");
			selectedLocation.setLatitude(lat1);
			selectedLocation.setLongitude(lon1);

			// A continuous point either starts a new gesture entry or increments the current one;
			// a single point always gets its own entry of 1.
			if (isContinous) {
				if (!isContinousMeasuringStarted) {
					isContinousMeasuringStarted = true;
					myPointNavigatorStack.push(1);
				} else {
					int counter = (Integer) myPointNavigatorStack.pop();
					myPointNavigatorStack.push(counter + 1);
				}
			} else {
				myPointNavigatorStack.push(1);
			}

			myLocationStack.push(selectedLocation);
			myPointStack.push(selectedGeoPoint);

			// Calculate distance of last 2 points (Started from 2nd markers on)
			float distanceInMeters = calculateLast2PointsDistance();

			calculateTotalDistance(distanceInMeters);
		}

		@Override
		public boolean onTap(GeoPoint selectedGeoPoint, MapView xmap) {
			// Taps add points only while unlocked; locked mode takes points from onTouchEvent
			// instead. Every tap is consumed.
			super.onTap(selectedGeoPoint, xmap);

			if (!isPanningStopped) {
				processUserInput(selectedGeoPoint, xmap, false);
			}

			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
			// While locked, keys are consumed so they cannot move the map; otherwise false lets
			// the map handle them.
			if (isPanningStopped) {
				return true;
			} else {
				return isPanningStopped;
			}
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
			if (isPanningStopped) {
				return true;
			} else {
				return isPanningStopped;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {
			// Unlocked touches get default handling, which pans the map. Locked touches go to the
			// measuring helpers and are consumed so the map stays still.
			if (!isPanningStopped) {
				return super.onTouchEvent(event, mapView);
			} else {
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touch_start(x, y, mapView);
					break;
				case MotionEvent.ACTION_MOVE:
					touch_move(x, y, mapView);
					break;
				case MotionEvent.ACTION_UP:
					touch_up(mapView);
					break;
				}

				return true;
			}
		}

		private void touch_start(float x, float y, MapView mapView) {

			Projection mapViewProjection = mapView.getProjection();
			// Converts the touch pixel to a map position and adds it as a single point. It then
			// records the position for the move tolerance.
			GeoPoint selectedGeoPoint = mapViewProjection.fromPixels((int) x,
					(int) y);

			processUserInput(selectedGeoPoint, mapView, false);

			mX = x;
			mY = y;
		}

		private void touch_move(float x, float y, MapView mapView) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			// From (100,100), a move to (102,103) is ignored, while a move to (104,101) has dx = 4
			// and adds a continuous point.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mX = x;
				mY = y;
				Projection mapViewProjection = mapView.getProjection();
				GeoPoint selectedGeoPoint = mapViewProjection.fromPixels(
						(int) mX, (int) mY);

				processUserInput(selectedGeoPoint, mapView, true);
			}
		}

		private void touch_up(MapView mapView) {
			
			// The next drag starts a fresh navigator entry.
			isContinousMeasuringStarted = false;
		}

		@Override
		public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
			// Same rule as the key handlers: trackball events are swallowed while locked.
			if (isPanningStopped) {
				return true;
			} else {
				return isPanningStopped;
			}
		}

		public void refreshGeoToScreenPointCoordinates() {
			// Resets the path on every call, so a cleared stack leaves nothing drawn.
			myPath.reset();

			if (myPointStack.size() > 0) {
				Projection mapViewProjection = myMapView.getProjection();

				// Convert it to screen point
				myScreenPointStack = new Stack();

				// A new stack replaces the old screen positions rather than appending to them.
				Iterator myPointStackIterator = myPointStack.iterator();
				while (myPointStackIterator.hasNext()) {
					GeoPoint geoPoint = (GeoPoint) myPointStackIterator.next();

					Point screenPoint = new Point();
					mapViewProjection.toPixels(geoPoint, screenPoint);
					myScreenPointStack.push(screenPoint);
				}

				// draw on screen
				Iterator myScreenPointStackIterator = myScreenPointStack
						.iterator();
				while (myScreenPointStackIterator.hasNext()) {
					Point point1 = (Point) myScreenPointStackIterator.next();

					// The first two points start the path with moveTo and lineTo, and each later
					// point extends it. A single point takes the else branch, but draw skips the
					// path unless there are two points.
					if (myPath.isEmpty() && myScreenPointStackIterator.hasNext()) {
						myPath.moveTo(point1.x, point1.y);
						Point point2 = (Point) myScreenPointStackIterator.next();
						myPath.lineTo(point2.x, point2.y);
					} else {
						myPath.lineTo(point1.x, point1.y);
					}

				}
			}

		}
	}

	/**
	 * Returns the distance in meters between the top two Locations, or 0 with fewer than two. The
	 * top is popped and pushed back, so the stack ends unchanged.
	 */
	public float calculatePathDistance() {
		float distanceInMeters = 0;

		if (myLocationStack.size() > 1) {
			Location lastSelectedGeoPointLocation = (Location) myLocationStack
					.pop();
			Location firstSelectedGeoPointLocation = (Location) myLocationStack
					.peek();
			myLocationStack.push(lastSelectedGeoPointLocation);
			distanceInMeters = lastSelectedGeoPointLocation
			.distanceTo(firstSelectedGeoPointLocation);
		}

		return distanceInMeters;
	}

	/**
	 * Subtracts the last segment before popping, because the distance is read from the top two
	 * Locations. When one point is left, the total is set to exactly 0. The caller must update
	 * myPointNavigatorStack itself.
	 */
	public void deleteLastPoint() {

		if (myPointStack.size() > 0) {

			float distanceInMeters = calculateLast2PointsDistance();

			calculateTotalDistance(-1 * distanceInMeters);

			myPointStack.pop();
			myLocationStack.pop();

			if (myPointStack.size() == 1) {
				totalmeter = 0;
				totalkm = 0;
				refreshTotalDistance();
			}
		} else {
			totalmeter = 0;
			totalkm = 0;
			refreshTotalDistance();
		}
	}

	public float calculateLast2PointsDistance() {
		float distanceInMeters = 0;

		// distanceTo returns meters measured on the WGS84 ellipsoid.
		if (myLocationStack.size() > 1) {
			Location lastSelectedGeoPointLocation = (Location) myLocationStack
					.pop();
			Location firstSelectedGeoPointLocation = (Location) myLocationStack
					.peek();
			myLocationStack.push(lastSelectedGeoPointLocation);
			distanceInMeters = lastSelectedGeoPointLocation
			.distanceTo(firstSelectedGeoPointLocation);
		}

		return distanceInMeters;
	}

	/**
	 * Adds a signed amount; negative values come from deleteLastPoint. Returns totalkm, which this
	 * method leaves unchanged.
	 */
	public float calculateTotalDistance(float distanceInMeters) {
		totalmeter = totalmeter + distanceInMeters;

		refreshTotalDistance();

		return totalkm;
	}

	public void refreshTotalDistance() {
		// Truncates to two decimals. For example, 1234.567 m × 0.001 = 1.234567, then × 100 =
		// 123.4567, cast to 123, then / 100 = 1.23, shown as "1.23km".
		float sonfloatwithDetails = totalmeter * carpanMetre;

		int intSonfloat = (int) (100 * sonfloatwithDetails);
		float sonfloat = intSonfloat / (float) 100;
		totalkmTextView.setText(sonfloat + uzunlukBirimi);

		// Redraws the map with the current path.
		myMapView.invalidate();
	}

	/**
	 * Converts E6 integer degrees to decimal degrees.
	 */
	public double getDoubleLat(int intLat) {
		double latDouble = intLat / 1E6;
		return latDouble;
	}

	public double getDoubleLng(int intLng) {
		double lngDouble = intLng / 1E6;
		return lngDouble;
	}

	/**
	 * Clears all three point stacks and the totals. The search point stays, and screen points are
	 * rebuilt on the next draw.
	 */
	public void deleteAllFunction() {
		myPointNavigatorStack.clear();
		myPointStack.clear();
		myLocationStack.clear();
		totalmeter = 0;
		totalkm = 0;
		refreshTotalDistance();
	}

	public void showSelectedResultPointOnMap(GeoPoint _searchSelectedGeoPoint) {

		// Stores the point in the static field the overlay draws from, then pans to it.
		searchSelectedGeoPoint = _searchSelectedGeoPoint;
		mapcontroller.animateTo(searchSelectedGeoPoint);

	}

	public CharSequence[] createSearchResultItems(
			List<Address> addressList) {
		CharSequence[] addressListInlineStringArray = new CharSequence[] { "No Result" };

		try {
			if (addressList != null) {
				addressListInlineStringArray = new CharSequence[addressList
				                                                .size()];
				for (int i = 0; i < addressList.size(); i++) {
					int maxLineIndex = addressList.get(i)
					.getMaxAddressLineIndex();

					String address = "";
					for (int j = 0; j <= maxLineIndex; j++) {
						address = address
						+ addressList.get(i).getAddressLine(j);
						if (j < maxLineIndex) {
							address = address + ", ";
						}
					}

					addressListInlineStringArray[i] = address;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return addressListInlineStringArray;
	}

	public long savePathToDatabase(long rowId) {

		// Snapshots the map view at full size, including the overlay's path and squares.
		Bitmap image = Bitmap.createBitmap(myMapView.getWidth(), myMapView
				.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(image);

		myMapView.draw(canvas);

		// The thumbnail fits a 120 dp square and keeps the aspect ratio. At density 1, a 480×800
		// view has ratio 0.6 and gives 72×120; an 800×480 view gives 120×72.
		int thumbnaildesiredWidthAndHeight = (int) (120 * scale + 0.5f);
		int thumbnaildesiredWidthAndHeightFinalHeight = thumbnaildesiredWidthAndHeight;
		int thumbnaildesiredWidthAndHeightFinalWidth = thumbnaildesiredWidthAndHeight;

		double ratio = image.getWidth() / (double) (image.getHeight());

		if (ratio < 1) {
			// portrait
			thumbnaildesiredWidthAndHeightFinalWidth = (int) (thumbnaildesiredWidthAndHeightFinalWidth * ratio);
		} else {
			// landscape
			thumbnaildesiredWidthAndHeightFinalHeight = (int) (thumbnaildesiredWidthAndHeightFinalHeight / ratio);
		}

		Bitmap thumbImage = Bitmap.createScaledBitmap(image,
				thumbnaildesiredWidthAndHeightFinalWidth,
				thumbnaildesiredWidthAndHeightFinalHeight, true);

		Object[] myPointStackArray = myPointStack.toArray();
		int[] geoPointXArray = new int[myPointStackArray.length];
		int[] geoPointYArray = new int[myPointStackArray.length];
		for (int i = 0; i < myPointStackArray.length; i++) {
			GeoPoint xGeoPoint = (GeoPoint) myPointStackArray[i];
			geoPointXArray[i] = xGeoPoint.getLatitudeE6();
			geoPointYArray[i] = xGeoPoint.getLongitudeE6();
		}

		// Stored as JPEG at quality 70.
		byte[] thumbBitmapByteArray = getBitmaptoByte(thumbImage,
				Bitmap.CompressFormat.JPEG, 70);

		Object[] myPointNavigatorStackArray = myPointNavigatorStack
		.toArray();
		int[] myPointNavigatorStackArrayInt = new int[myPointNavigatorStackArray.length];
		for (int i = 0; i < myPointNavigatorStackArray.length; i++) {
			myPointNavigatorStackArrayInt[i] = (Integer) myPointNavigatorStackArray[i];
		}

		// Bundles the points, counts, totals, thumbnail, map center, zoom and map mode, with an
		// empty name.
		PathObject pathObject = new PathObject("", geoPointXArray,
				geoPointYArray, thumbBitmapByteArray, totalkm, totalmeter,
				myMapView.getMapCenter().getLatitudeE6(), myMapView
				.getMapCenter().getLongitudeE6(),
				myMapView.getZoomLevel(), isSatalliteView,
				myPointNavigatorStackArrayInt);

		byte[] pathObjectByteBuffer = null;
		// convert object to serialized byte[]
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(pathObject);
			oos.close();

			pathObjectByteBuffer = baos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean isUpdated = false;

		// A positive id is updated in place. If the update reports failure, or there was no id, a
		// new row is inserted and its id is returned.
		if (rowId > 0) {
			isUpdated = dbadapter.updateTableCONTENTPROVIDER(rowId,
					pathObjectByteBuffer);
		}

		if (!isUpdated) {
			rowId = dbadapter.insertTableCONTENTPROVIDER(pathObjectByteBuffer);
		}

		return rowId;

	}

	public byte[] getBitmaptoByte(Bitmap bitmap,
			Bitmap.CompressFormat compressformat, int quality) {
		byte[] screenShotImageBuffer;
		ByteArrayOutputStream screenShotImageOutputStream;

		screenShotImageOutputStream = new ByteArrayOutputStream();
		// Compresses the bitmap into memory and returns the encoded bytes.
		bitmap.compress(compressformat, quality, screenShotImageOutputStream);
		screenShotImageBuffer = screenShotImageOutputStream.toByteArray();

		return screenShotImageBuffer;
	}
	

	/**
	 * True as soon as any one point is on screen; an empty path gives false.
	 */
	protected boolean isPointPathVisibleOnMapView() {
		boolean isPointPathVisibleOnMapView = false;
		
		Object[] myPointStackArray = myPointStack.toArray();
		for (int i = 0; i < myPointStackArray.length; i++) {
			GeoPoint xGeoPoint = (GeoPoint) myPointStackArray[i];
			if (isGeoPointVisibleOnMapView(xGeoPoint)) {
				isPointPathVisibleOnMapView = true;
				
				break;
			}
		}
		
		
		
		return isPointPathVisibleOnMapView;
	}
	
	protected boolean isGeoPointVisibleOnMapView(GeoPoint geoPoint) {
		boolean isGeoPointVisibleOnMapView = false;
		
		if(geoPoint!=null){
			Point screenPoint = new Point();

			 Projection mapViewProjection = myMapView.getProjection();
			 mapViewProjection.toPixels(geoPoint, screenPoint);

			 // The bounds are strict, so a point exactly on the view's left or top edge counts as
			 // off-screen.
			 if(screenPoint.x > 0 && screenPoint.x < myMapView.getWidth()){
				 if(screenPoint.y > 0 && screenPoint.y < myMapView.getHeight()){
					 isGeoPointVisibleOnMapView = true;
				 }
			 }
		}
		
		
		return isGeoPointVisibleOnMapView;
	}

	private class searchTask extends AsyncTask<Integer, Integer, ArrayList<Address>> {

		@Override
		protected void onPreExecute() {

			// An empty query cancels the task before the background step, and onCancelled then
			// removes the wait dialog.
			if (searchQueryString == null || searchQueryString.length() <= 0) {
				cancel(true);
			}

		}

		@Override
		protected void onCancelled() {
			removeDialog(CommonLibrary.DIALOG_KEY_WAIT);
			super.onCancelled();
		}

		@Override
		protected ArrayList<Address> doInBackground(Integer... dummyInt) {
			// Runs the geocoder lookup off the main thread; the result may be null or empty.
			GeoInfo geoinfo = new GeoInfo(MapsRulerActivity.this);

			ArrayList<Address> _searchResultListAdress = geoinfo
			.getAddressListByName(searchQueryString);

			try {
				dismissDialog(CommonLibrary.DIALOG_KEY_WAIT);
				removeDialog(CommonLibrary.DIALOG_KEY_WAIT);
			} catch (Exception e) {
			}

			return _searchResultListAdress;
		}

		@Override
		protected void onPostExecute(ArrayList<Address> _searchResultListAdress) {
			// Removes both dialogs, so the results dialog is rebuilt with the new list.
			removeDialog(CommonLibrary.DIALOG_KEY_WAIT);
			removeDialog(DIALOG_KEY_SEARCH_RESULTS);
			if (_searchResultListAdress != null
					&& _searchResultListAdress.size() > 0) {
				// Only a non-empty result replaces the stored list. Otherwise a toast quotes the
				// query.
				searchResultListAdress = _searchResultListAdress;
				showDialog(DIALOG_KEY_SEARCH_RESULTS);
			} else {
				try {
					dialogWait.dismiss();
				} catch (Exception e) {
				}

				Toast.makeText(
						MapsRulerActivity.this,
						getString(R.string.toast_no_result_found)
						+ ": "
						+ searchQueryString
						+ "\n"
						+ getString(R.string.toast_no_result_found_try_again),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns "versionName (versionCode)", for example "2.1 (15)", or "0" when the package is not
	 * found.
	 */
	public String getVersionName(String packageName) {
		String versionName = "0";

		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName + " (" + Integer.toString(pi.versionCode) + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;

	}
}

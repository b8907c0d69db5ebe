/*
 * Drives MainActivity as a user would: touches dispatched to its map view, options-menu clicks by
 * item id, dialog items clicked through shadows, and looper time advanced by hand so posted work
 * and croutons run. State is checked through the activity's fields (undoStack, markerStack,
 * actionCountStack and the totals), its label texts, and the MapsRuler_Preferences file, through
 * which settings reach a second start built in the same test. The static helpers here are shared
 * with MainActivityRulesTest. Library singletons are reset after each test so one test's crouton
 * queue or AppRate instance does not carry into the next.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.maps.android.SphericalUtil;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen's features, each run through MainActivity as the app starts it. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @After
    public void resetLibrarySingletons() throws Exception {
        // Crouton's queue and AppRate's instance are static: they would outlive the test
        Crouton.cancelAllCroutons();
        // AppRate keeps its instance in a private static field; nulling it makes the next start
        // build a fresh one.
        Field rate = AppRate.class.getDeclaredField("singleton");
        rate.setAccessible(true);
        rate.set(null, null);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so it is on screen
     * with its options menu built.
     */
    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * One event whose down time and event time are both now; it is recycled once dispatched.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up at one point with no time between them, so the map sees a tap rather than a long
     * press.
     */
    static void tap(MainActivity activity, float x, float y) {
        touch(activity.mapView, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.mapView, MotionEvent.ACTION_UP, x, y);
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs everything posted within that time, which
        // is how delayed UI work is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static float distance(LatLng a, LatLng b) {
        float[] result = new float[1];
        // The distance in metres comes back in result[0]; the screen's length totals are checked
        // against this value.
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }

    /** Croutons show one at a time, each for 3 s. */
    static void croutonShows(MainActivity activity, int text) {
        // Polls up to 20 times at 500 ms, 10 s in all, for the text in the crouton container,
        // leaving room for croutons queued ahead of it.
        for (int i = 0; i < 20; i++) {
            idle(500);
            if (findText(activity.findViewById(R.id.linearLayoutForCrouton), activity.getString(text))) {
                return;
            }
        }
        fail(activity.getString(text));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given one exactly.
     */
    static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startShowsMapMenuBarsFirstRunHintsAndRateMonitor() {
        MainActivity activity = start().get();
        assertNotNull(activity.getMap());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Ids 15, 16, 17 and 7 sit at the top level, and item 7 holds a submenu with the rest.
        for (int id : new int[] {15, 16, 17, 7}) {
            assertNotNull("menu " + id, menu.findItem(id));
        }
        for (int id : new int[] {13, 20, 14, 10, 11, 19, 18}) {
            assertNotNull("submenu " + id, menu.findItem(7).getSubMenu().findItem(id));
        }
        assertEquals("0.0", text(activity, R.id.textViewTotalKm));
        assertEquals("km", text(activity, R.id.textViewType));
        assertEquals("0.0", text(activity, R.id.textViewTotalKmArea));
        assertEquals("m²", text(activity, R.id.textViewTypeArea));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayoutForButtonsArea).getVisibility());
        // First start: the tap hint appears as a crouton, one dialog is shown, and AppRate records
        // one launch.
        croutonShows(activity, R.string.crouton_tap_screen_to_add_points);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getInt("android_rate_launch_times", 0));

        // A second start in the same test shares the preferences, so the hint stays away, no new
        // dialog is shown, and the launch count rises to 2.
        MainActivity again = start().get();
        idle(100);
        assertEquals(0, ((LinearLayout) again.findViewById(R.id.linearLayoutForCrouton)).getChildCount());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getInt("android_rate_launch_times", 0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void updateCheckReadsRemoteConfig() throws Exception {
        MainActivity activity = start().get();
        Field field = FirebaseRemoteConfig.class.getDeclaredField("values");
        field.setAccessible(true);
        Map<String, String> values = (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());

        // The flexible list names 21384, the running version, so the check shows a toast and
        // starts another activity while this screen stays open.
        values.put("versionUpdateFLEXIBLE", "100,21384");
        activity.checkForUpdate(activity);
        assertEquals("Please Update", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // An empty flexible list with a minimum above 21384 means the app is too old, and the
        // screen finishes.
        values.put("versionUpdateFLEXIBLE", "");
        values.put("appVersionMinWorking", "21385");
        activity.checkForUpdate(activity);
        assertTrue(activity.isFinishing());

        // A new activity is needed because the first is already finishing; an immediate update
        // naming 21384 finishes it too.
        MainActivity other = start().get();
        values.put("appVersionMinWorking", "0");
        values.put("versionUpdateIMMEDIATE", "21384");
        other.checkForUpdate(other);
        assertTrue(other.isFinishing());
    }

    @Test
    public void tapsAddPointsMarkersLengthAndArea() {
        MainActivity activity = start().get();
        // The camera is fixed at 41° N, 29° E, zoom 15, so fromScreenPoint gives the expected
        // coordinates before any tap.
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 15));
        LatLng a = activity.fromScreenPoint(new Point(100, 200));
        LatLng b = activity.fromScreenPoint(new Point(200, 300));
        LatLng c = activity.fromScreenPoint(new Point(100, 300));

        tap(activity, 100, 200);
        tap(activity, 200, 300);
        assertEquals(2, activity.undoStack.size());
        assertEquals(2, activity.markerStack.size());
        float metres = distance(a, b);
        // The label is kilometres cut to two decimals: 1234.5 m is 1.2345 km, times 100 is 123.45,
        // the cast gives 123, and the label reads 1.23.
        assertEquals((int) (metres * 0.001f * 100) / 100F + "", text(activity, R.id.textViewTotalKm));

        tap(activity, 100, 300);
        // A third point closes a triangle, so an area and its polygon appear; the area is shown in
        // square metres cut to two decimals.
        double area = SphericalUtil.computeArea(Arrays.asList(a, b, c));
        assertTrue(area > 1000);
        assertEquals((int) (area * 100) / 100F + "", text(activity, R.id.textViewTotalKmArea));
        assertNotNull(activity.areaPolygon);
    }

    @Test
    public void continuousMeasuringTakesADragAsPointsWithoutPanning() {
        MainActivity activity = start().get();
        // Menu 17 turns continuous measuring on, and clicking it again below turns it off.
        shadowOf(activity).clickMenuItem(17);
        LatLng target = activity.getMap().getCameraPosition().target;
        // the map itself no longer pans
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130},
                {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_UP, 160}}) {
            activity.getMap().onTouch(MotionEvent.obtain(0, 0, move[0], move[1], 100, 0));
        }
        assertEquals(target, activity.getMap().getCameraPosition().target);
        // Four positions after the down point become one action of three points, so not every
        // small move is recorded.
        touch(activity.mapView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 102, 101);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 104, 100);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 110, 108);
        touch(activity.mapView, MotionEvent.ACTION_UP, 115, 110);
        assertEquals(target, activity.getMap().getCameraPosition().target);
        assertEquals(Arrays.asList(1, 3), activity.actionCountStack);
        assertEquals(4, activity.undoStack.size());
        assertEquals(2, activity.markerStack.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonMyLocation).getVisibility());

        shadowOf(activity).clickMenuItem(17);
        touch(activity.mapView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 130, 100);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 160, 100);
        touch(activity.mapView, MotionEvent.ACTION_UP, 160, 100);
        // With the mode off, a rightward drag pans the map, moving its centre west, and adds no
        // points.
        assertTrue(activity.getMap().getCameraPosition().target.longitude < target.longitude);
        assertEquals(4, activity.undoStack.size());
    }

    @Test
    public void undoRemovesTheLastActionAndClearRemovesAll() {
        MainActivity activity = start().get();
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 15));
        tap(activity, 100, 200);
        tap(activity, 200, 300);
        tap(activity, 100, 300);
        LatLng first = (LatLng) activity.undoStack.get(0);
        LatLng second = (LatLng) activity.undoStack.get(1);

        // Menu 15 undoes the last tap, and the area falls back to zero because two points enclose
        // none.
        shadowOf(activity).clickMenuItem(15);
        assertEquals(2, activity.undoStack.size());
        assertEquals(2, activity.markerStack.size());
        assertEquals((int) (distance(first, second) * 0.001f * 100) / 100F + "", text(activity, R.id.textViewTotalKm));
        assertEquals("0.0", text(activity, R.id.textViewTotalKmArea));

        // Menu 16 clears all three stacks and resets the labels.
        shadowOf(activity).clickMenuItem(16);
        assertTrue(activity.undoStack.isEmpty());
        assertTrue(activity.markerStack.isEmpty());
        assertTrue(activity.actionCountStack.isEmpty());
        assertEquals("0.0", text(activity, R.id.textViewTotalKm));
    }

    @Test
    public void areaModeToggleSwitchesBarsAndShowsHelpOnlyOnTheFirstToggles() {
        MainActivity activity = start().get();
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 15));
        tap(activity, 100, 200);
        tap(activity, 200, 300);
        tap(activity, 100, 300);
        int dialogs = ShadowDialog.getShownDialogs().size();

        // The first toggle leaves area mode for the distance bar without a dialog; the second
        // comes back, draws the polygon and shows one help dialog.
        shadowOf(activity).clickMenuItem(20);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayoutForButtonsDistance).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LinearLayoutForButtonsArea).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        shadowOf(activity).clickMenuItem(20);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayoutForButtonsArea).getVisibility());
        assertNotNull(activity.areaPolygon);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(prefs().getBoolean("isAreaMode", false));

        // Two more toggles show no further help dialog and leave the tutorial counter at 5.
        shadowOf(activity).clickMenuItem(20);
        shadowOf(activity).clickMenuItem(20);
        assertEquals(5, prefs().getInt("counterAreaModeTutorial", 0));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unitDialogsConvertTheTotalsAndKeepTheChoice() {
        MainActivity activity = start().get();
        activity.totalLength = 1500;
        activity.totalArea = 21234;

        // Tapping a unit label opens its unit dialog; item 0 keeps metres with factor 1.
        activity.findViewById(R.id.textViewType).performClick();
        AlertDialog lengthDialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(lengthDialog).clickOnItem(0);
        assertEquals("1500.0", text(activity, R.id.textViewTotalKm));
        assertEquals(activity.getString(R.string.conversion_type_short0), text(activity, R.id.textViewType));
        assertEquals(1f, prefs().getFloat("carpanMetre", 0), 0);
        assertEquals(activity.getString(R.string.conversion_type_short0), prefs().getString("uzunlukBirimi", null));

        activity.findViewById(R.id.textViewTypeArea).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 stores factor 0.0001: 21234 m² times 0.0001 is 2.1234, shown cut to 2.12.
        assertEquals("2.12", text(activity, R.id.textViewTotalKmArea));
        assertEquals(0.0001f, prefs().getFloat("carpanMetreAlan", 0), 0);
        assertEquals(activity.getString(R.string.conversion_type_short_area2), prefs().getString("alanBirimi", null));

        // kept for the next start
        MainActivity next = start().get();
        assertEquals(1f, next.metersConversionFactor, 0);
        assertEquals(activity.getString(R.string.conversion_type_short_area2), text(next, R.id.textViewTypeArea));
    }

    @Test
    public void mapModeDialogSetsAndKeepsTheMapType() {
        MainActivity activity = start().get();
        // Menu 14 opens the map-mode dialog; item 1 gives map type 4 and item 2 type 3, and the
        // last choice is used by the next start.
        shadowOf(activity).clickMenuItem(14);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(4, activity.getMap().getMapType());
        assertEquals(4, prefs().getInt("mapType", 0));
        shadowOf(activity).clickMenuItem(14);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(3, activity.getMap().getMapType());

        assertEquals(3, start().get().getMap().getMapType());
    }

    @Test
    public void editModeDragsAMarkerWithItsActionsPoints() {
        MainActivity activity = start().get();
        // Edit mode with no path only shows a crouton and stays off.
        shadowOf(activity).clickMenuItem(19);
        croutonShows(activity, R.string.toast_no_path_found_on_screen);
        assertFalse(activity.editingPath);

        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 15));
        tap(activity, 100, 100);
        tap(activity, 150, 200);
        tap(activity, 200, 300);
        LatLng first = (LatLng) activity.undoStack.get(0);
        LatLng third = (LatLng) activity.undoStack.get(2);
        shadowOf(activity).clickMenuItem(19);
        assertTrue(activity.editingPath);
        assertEquals(View.VISIBLE, activity.stopEditText.getVisibility());
        croutonShows(activity, R.string.crouton_long_press_marker_to_move);

        // long press on the middle marker (its icon stands above its point), then drag it
        touch(activity.mapView, MotionEvent.ACTION_DOWN, 150, 197);
        // Waiting a second before moving turns the press into a long press that picks the marker
        // up.
        idle(1000);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 170, 217);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 190, 237);
        touch(activity.mapView, MotionEvent.ACTION_UP, 190, 237);
        // Read 3 px below the release, where the marker's point lies under its icon.
        LatLng moved = activity.fromScreenPoint(new Point(190, 240));
        LatLng second = (LatLng) activity.undoStack.get(1);
        assertEquals(moved.latitude, second.latitude, 1e-5);
        assertEquals(moved.longitude, second.longitude, 1e-5);
        // Only the pressed marker's point moves; its neighbours stay equal and the length is
        // recomputed from the new point.
        assertEquals(first, activity.undoStack.get(0));
        assertEquals(third, activity.undoStack.get(2));
        assertEquals(distance(first, second) + distance(second, third), activity.totalLength, 0.5);
        assertEquals(3, activity.undoStack.size());

        activity.stopEditText.performClick();
        assertFalse(activity.editingPath);
        assertEquals(View.GONE, activity.stopEditText.getVisibility());
    }

    @Test
    public void locationIsAskedForThenFixesCentreTheMap() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // Starting asks for fine location and leaves locationClient unset until a grant comes
        // back.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertNull(activity.locationClient);

        // The grant is made in the shadow before the callback runs, so any permission check the
        // activity makes then sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(258, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.locationClient);

        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // A current GPS position; after 100 ms of looper time the camera is centred on it at zoom
        // 15.
        shadowOf(manager).simulateLocation(fix);
        idle(100);
        assertEquals(48.8584, activity.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(2.2945, activity.getMap().getCameraPosition().target.longitude, 1e-9);
        assertEquals(15f, activity.getMap().getCameraPosition().zoom, 0);

        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 10), 5));
        // After the camera is moved away, the my-location button returns to the last position at
        // zoom 15.
        activity.findViewById(R.id.imageButtonMyLocation).performClick();
        assertEquals(48.8584, activity.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, activity.getMap().getCameraPosition().zoom, 0);
    }

    @Test
    public void pauseAndResumeKeepThePath() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 16));
        shadowOf(activity).clickMenuItem(14);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap(activity, 100, 200);
        tap(activity, 200, 300);
        Object[] points = activity.undoStack.toArray();
        float length = activity.totalLength;

        // After pause and resume the counts, markers, length, camera and chosen map type are all
        // as before; points are compared within 1e-6 degrees while the length must match exactly.
        controller.pause().resume();
        assertEquals(Arrays.asList(1, 1), activity.actionCountStack);
        assertEquals(2, activity.markerStack.size());
        for (int i = 0; i < points.length; i++) {
            assertEquals(((LatLng) points[i]).latitude, ((LatLng) activity.undoStack.get(i)).latitude, 1e-6);
            assertEquals(((LatLng) points[i]).longitude, ((LatLng) activity.undoStack.get(i)).longitude, 1e-6);
        }
        assertEquals(length, activity.totalLength, 0);
        assertEquals(16f, activity.getMap().getCameraPosition().zoom, 0);
        assertEquals(41.0, activity.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(3, activity.getMap().getMapType());
    }
}

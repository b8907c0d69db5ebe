/*
 * Tests the map activity end to end under Robolectric. Taps and drags go through
 * MapView.dispatchTouchEvent, dialogs and toasts are read from their shadows, and the platform
 * geocoder is replaced by PlaceGeocoder. Statics are reset before each test, so every start
 * behaves as a first creation. Distances are checked against Location.distanceBetween over the
 * map's projection rather than against fixed numbers.
 */
package com.ixvadex.MapsRuler2Library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.ixvadex.MapsRuler2.AppTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow applies to every test in this class, so each search goes through PlaceGeocoder.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = MapsRulerActivityTest.PlaceGeocoder.class)
public class MapsRulerActivityTest {

    /** The geocoding service for the search: answers from two places whose name holds the query. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Matching is a plain substring test in a fixed order. "London" gives the UK entry and
         * then Ontario, "Atlantis" gives an empty list, and maxResults caps the count.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            ArrayList<Address> found = new ArrayList<Address>();
            for (String[] place : new String[][] {{"London, UK", "51.5074", "-0.1278"}, {"London, Ontario", "42.9849", "-81.2453"}}) {
                if (place[0].contains(name) && found.size() < maxResults) {
                    Address a = new Address(Locale.UK);
                    a.setAddressLine(0, place[0]);
                    a.setLatitude(Double.parseDouble(place[1]));
                    a.setLongitude(Double.parseDouble(place[2]));
                    found.add(a);
                }
            }
            return found;
        }
    }

    private ActivityController<MapsRulerActivity> controller;
    private MapsRulerActivity activity;
    private MapView map;

    @Before
    public void newProcess() {
        // Both are statics that survive between tests. Clearing them makes the next start behave
        // like a first creation with no searched place.
        CommonLibrary.isCreatedBefore = false;
        MapsRulerActivity.searchSelectedGeoPoint = null;
    }

    private MapsRulerActivity start(Intent intent) {
        // setup() runs the activity to resumed, so any start-up dialog is already showing.
        controller = Robolectric.buildActivity(MapsRulerActivity.class, intent).setup();
        activity = controller.get();
        map = activity.myMapView;
        return activity;
    }

    private MapsRulerActivity startAccepted() {
        // The first start shows the terms dialog. Pressing its positive button accepts it, and
        // idling runs what the click posted.
        start(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void touch(MapView map, int action, float x, float y) {
        // Down time and event time are equal and no meta state is set; each event is dispatched on
        // its own.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static void tap(MapView map, float x, float y) {
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Each move shifts 20 px right and 10 px down, so drag(50, 50, 3) passes (70,60), (90,70) and
     * (110,80) and lifts at (110,80).
     */
    private void drag(float x, float y, int moves) {
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= moves; i++) {
            touch(map, MotionEvent.ACTION_MOVE, x + 20 * i, y + 10 * i);
        }
        touch(map, MotionEvent.ACTION_UP, x + 20 * moves, y + 10 * moves);
    }

    /**
     * fromPixels gives micro-degrees, which are divided by 1E6 into degrees. distanceBetween
     * writes the distance in metres into d[0].
     */
    static float metres(MapView map, int x1, int y1, int x2, int y2) {
        GeoPoint a = map.getProjection().fromPixels(x1, y1), b = map.getProjection().fromPixels(x2, y2);
        float[] d = new float[1];
        Location.distanceBetween(a.getLatitudeE6() / 1E6, a.getLongitudeE6() / 1E6, b.getLatitudeE6() / 1E6, b.getLongitudeE6() / 1E6, d);
        return d[0];
    }

    private void clickLock() {
        activity.stopPanningButton.performClick();
    }

    private static String title(Dialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    @Test
    public void firstStartShowsEulaAndDecliningFinishes() {
        // start(null) leaves the terms dialog open, and declining must finish the activity without
        // storing acceptance.
        start(null);
        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        assertEquals("Terms of use", title(eula));
        eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("ABSOLUTELYFIRSTRUN", 0).getBoolean("isEULAACCEPTED", false));
    }

    @Test
    public void acceptedStartsAreCountedWithTheirPrompts() {
        startAccepted();
        // Only the first accepted start shows the guide toast.
        assertEquals(activity.getString(R.string.toast_oncreate_simple_guide), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        // Cleared as newProcess does, so the next start is handled as a new creation.
        CommonLibrary.isCreatedBefore = false;
        start(null); // second start: no prompt
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();

        CommonLibrary.isCreatedBefore = false;
        start(null); // third start: the other-apps dialog
        Dialog otherApps = ShadowDialog.getLatestDialog();
        assertTrue(otherApps.isShowing());
        assertEquals("Other applications", title(otherApps));
        otherApps.dismiss();

        List<Integer> prompted = new ArrayList<Integer>();
        for (int n = 4; n <= 50; n++) {
            // Each call counts one more start. The loop records the start numbers at which the
            // dialog shows again and dismisses it each time, so the next showing can be seen.
            new CommonLibrary().firstRun(activity);
            if (otherApps.isShowing()) {
                prompted.add(n);
                otherApps.dismiss();
            }
        }
        // Prompts come at starts 12, 24 and 48, each double the last, and at no other start up to
        // 50.
        assertEquals(List.of(12, 24, 48), prompted);
    }

    @Test
    public void tapsAddPointsAndDeleteRemovesTheLastStroke() {
        startAccepted();
        tap(map, 100, 100);
        tap(map, 200, 100);
        assertEquals(2, activity.myPointStack.size());
        float m = metres(map, 100, 100, 200, 100);
        // The expected text truncates to two decimals. For example, 1234.5 m gives 1.2345 km,
        // 123.45 after multiplying by 100, 123 as an int, and so "1.23km".
        assertEquals((int) (100 * m * 0.001f) / 100f + "km", activity.totalkmTextView.getText().toString());

        activity.deleteButton.performClick();
        assertEquals(1, activity.myPointStack.size());
        // With one point left there is no segment, so the total reads 0.0km.
        assertEquals("0.0km", activity.totalkmTextView.getText().toString());

        tap(map, 150, 250);
        activity.deleteAllButton.performClick();
        assertEquals(0, activity.myPointStack.size());
        // deleteAll empties both the point stack and the stroke-size stack.
        assertEquals(0, activity.myPointNavigatorStack.size());
        assertEquals("0.0km", activity.totalkmTextView.getText().toString());
    }

    @Test
    public void lockedDragAddsOneStrokeAndDeleteRemovesWholeStrokes() {
        startAccepted();
        GeoPoint center = map.getMapCenter();
        // With the lock on, a drag draws instead of panning. Turning the lock off again lets the
        // tap add a single point.
        clickLock();
        drag(50, 50, 3);
        assertEquals(center, map.getMapCenter()); // the map did not pan
        clickLock();
        tap(map, 250, 300);
        // Each entry is one stroke's size, and the entries add up to the five points.
        assertArrayEquals(new Object[] {1, 3, 1}, activity.myPointNavigatorStack.toArray());
        assertEquals(5, activity.myPointStack.size());

        // Each delete pops one stroke size and removes that many points: 5 to 4, 4 to 1, then 1 to
        // 0.
        activity.deleteButton.performClick();
        assertEquals(4, activity.myPointStack.size());
        activity.deleteButton.performClick();
        assertEquals(1, activity.myPointStack.size());
        activity.deleteButton.performClick();
        assertEquals(0, activity.myPointStack.size());
        // With both stacks empty, delete leaves them as they are.
        activity.deleteButton.performClick(); // nothing left: no error
        assertEquals("0.0km", activity.totalkmTextView.getText().toString());
    }

    @Test
    public void panningLockTrialEndsWithTheBuyProDialog() {
        startAccepted();
        // Eleven counted uses, with 10 down to 0 left. Each is followed by turning the lock off,
        // which does not count.
        for (int left = 10; left >= 0; left--) {
            clickLock(); // on: counts one use
            assertEquals("Continous calculation mode trial left " + left, ShadowToast.getTextOfLatestToast());
            clickLock(); // off: not counted
        }
        // The twelfth turn-on is refused: the toast says the trial is over, Buy Pro shows, and the
        // stored count stays at 11.
        clickLock();
        assertEquals("Continous calculation mode trial finished.", ShadowToast.getTextOfLatestToast());
        Dialog buyPro = ShadowDialog.getLatestDialog();
        assertTrue(buyPro.isShowing());
        assertEquals("Buy Pro", title(buyPro));
        assertEquals(11, activity.getSharedPreferences("MapsRuler_Preferences", 0).getInt("preference_key_trialcountcontinouscalc", 0));

        GeoPoint center = map.getMapCenter();
        drag(50, 50, 3); // the lock stayed off: the drag pans and adds no point
        assertEquals(0, activity.myPointStack.size());
        // Only the longitude is compared, because each move goes 20 px right, which is sure to
        // change it.
        assertNotEquals(center.getLongitudeE6(), map.getMapCenter().getLongitudeE6());
    }

    private void finishSearch() throws Exception {
        // get() blocks until the search task has finished; idling then runs the work queued on the
        // main looper, such as showing the results.
        MapsRulerActivity.mySearchAsyncTask.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchIntentListsPlacesAndPickingOneMovesTheMap() throws Exception {
        // The query comes in the starting intent, so the search runs during set-up.
        start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "London"));
        finishSearch();
        AlertDialog results = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Search results", title(results));
        assertEquals(2, results.getListView().getAdapter().getCount());
        // Items keep PlaceGeocoder's order, so index 1 is Ontario.
        assertEquals("London, Ontario", results.getListView().getAdapter().getItem(1));
        shadowOf(results).clickOnItem(1);
        // 42.9849 degrees is 42,984,900 micro-degrees, the unit of the map centre.
        assertEquals(42984900, map.getMapCenter().getLatitudeE6());
        assertEquals(-81245300, map.getMapCenter().getLongitudeE6());

        // A query with no match gives a toast naming the query instead of a list.
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Atlantis"));
        finishSearch();
        assertEquals("No result found: Atlantis\nPlease try another place name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPathIsLoadedBackThroughTheGallery() {
        startAccepted();
        // Menu item 8 saves the path; with no points yet it only shows a toast.
        shadowOf(activity).clickMenuItem(8);
        assertEquals("No path found on screen", ShadowToast.getTextOfLatestToast());

        tap(map, 100, 100);
        tap(map, 200, 150);
        // Item 2 toggles the map mode, and its first press turns satellite off.
        shadowOf(activity).clickMenuItem(2); // street map
        assertFalse(map.isSatellite());
        String length = activity.totalkmTextView.getText().toString();
        GeoPoint center = map.getMapCenter();
        shadowOf(activity).clickMenuItem(8);
        assertEquals("Path saved", ShadowToast.getTextOfLatestToast());

        // Clearing the path, switching back to satellite, zooming to 5 and panning changes
        // everything the load must restore.
        activity.deleteAllFunction();
        shadowOf(activity).clickMenuItem(2); // satellite again
        activity.mapcontroller.setZoom(5);
        drag(100, 100, 5);
        shadowOf(activity).clickMenuItem(9);
        // Item 9 opens the gallery for a result, and the main activity is paused and stopped as
        // the gallery would cover it.
        ShadowActivity.IntentForResult load = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause().stop();

        GalleryGrid gallery = Robolectric.buildActivity(GalleryGrid.class, load.intent).setup().get();
        GridView grid = gallery.findViewById(R.id.myGridGallery);
        assertEquals(1, grid.getAdapter().getCount());
        // The saved path is the only item, and clicking it finishes the gallery with a result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(gallery.isFinishing());
        // The result is handed back by hand, then the activity comes to the front again.
        shadowOf(activity).receiveResult(load.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        controller.restart().start().resume();

        assertEquals(2, activity.myPointStack.size());
        assertEquals(length, activity.totalkmTextView.getText().toString());
        // 13 is the zoom the path was saved at; setZoom(5) came only after saving.
        assertEquals(13, map.getZoomLevel());
        assertFalse(map.isSatellite());
        assertEquals(center.getLatitudeE6(), map.getMapCenter().getLatitudeE6());
        assertEquals(center.getLongitudeE6(), map.getMapCenter().getLongitudeE6());
    }

    @Test
    public void myLocationCentresTheMap() {
        startAccepted();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.0082);
        fix.setLongitude(28.9784);
        // The simulated GPS location reaches the activity once the main looper is idled.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals(41008200, map.getMapCenter().getLatitudeE6()); // first fix

        drag(100, 100, 5);
        assertNotEquals(41008200, map.getMapCenter().getLatitudeE6());
        // Menu item 0 centres the map on the last known location after the drag moved it away.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(41008200, map.getMapCenter().getLatitudeE6());
        assertEquals(28978400, map.getMapCenter().getLongitudeE6());
    }
}

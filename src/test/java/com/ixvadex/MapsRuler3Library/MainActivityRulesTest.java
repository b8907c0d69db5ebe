/*
 * Tests the rules behind the map screen: lengths and areas on the sphere, area labels with large
 * values, every unit factor, action counts kept in step with points through drags and undo,
 * micro-degree conversion, parsing of remote update values, and restoring a path stored in an
 * older form. It reuses MainActivityTest's helpers for starting the activity, tapping, touching
 * and reading labels, and its After method for clearing library singletons. Most tests lean on one
 * invariant: each entry of actionCountStack counts the points one action added to undoStack, with
 * one marker per action.
 */
package com.ixvadex.MapsRuler3Library;

import static com.ixvadex.MapsRuler3Library.MainActivityTest.distance;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.idle;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.prefs;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.start;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.tap;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.text;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.MotionEvent;

import app.ads.PathObjectWrapper;
import app.ads.PathSerializer;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.PathObject;
import com.ixvadex.MapsRuler2.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the map screen's features rest on. */
@RunWith(AppTestRunner.class)
public class MainActivityRulesTest {

    @After
    public void resetLibrarySingletons() throws Exception {
        // Delegates so both test classes reset the same static library state after each test.
        new MainActivityTest().resetLibrarySingletons();
    }

    private static void countsMatchPoints(MainActivity activity) {
        int sum = 0;
        for (Object count : activity.actionCountStack) {
            sum += (Integer) count;
        }
        // The counts must sum to the number of points, since undo removes the last action's count
        // of points at once.
        assertEquals(activity.undoStack.size(), sum);
        assertEquals(activity.actionCountStack.size(), activity.markerStack.size());
    }

    @Test
    public void lengthAndAreaAreMeasuredOnTheSphere() {
        MainActivity activity = start().get();
        LatLng a = new LatLng(0, 0);
        LatLng b = new LatLng(0, 90);
        LatLng c = new LatLng(90, 0);
        // Points go straight onto undoStack without taps, so the totals come only from the calls
        // that follow. a to b is a quarter of the equator and b to c a quarter meridian, about
        // 10,007 km each.
        activity.undoStack.addAll(Arrays.asList(a, b, c));
        assertEquals(distance(a, b) + distance(b, c), activity.recalculateTotalDistance(), 1);
        assertEquals(distance(b, c), activity.lastSegmentLength(), 1);

        // one eighth of a sphere of the Earth's mean radius
        activity.drawAreaPolygon();
        // The triangle covers one octant: 4πR²/8 = πR²/2, about 6.376e13 m² for R = 6371009 m,
        // which makes the 1e6 tolerance tiny.
        assertEquals(Math.PI / 2 * 6371009.0 * 6371009.0, activity.totalArea, 1e6);

        // Each removal recomputes totalLength; once one point is left the length is zero.
        activity.removeLastPoint();
        assertEquals(distance(a, b), activity.totalLength, 1);
        activity.removeLastPoint();
        assertEquals(0f, activity.totalLength, 0);
        activity.undoStack.clear();
        // An empty stack gives an area of zero instead of an error.
        activity.drawAreaPolygon();
        assertEquals(0, activity.totalArea, 0);
    }

    @Test
    public void areasOverTwentyOneSquareKilometresShowTheirWholeFigure() {
        MainActivity activity = start().get();
        // At zoom 10 near 41° N a 200 px square is well over 21.5 km², and the label must still
        // parse back to the full square-metre figure within one part in a million.
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 10));
        tap(activity, 50, 100);
        tap(activity, 250, 100);
        tap(activity, 250, 300);
        tap(activity, 50, 300);
        assertTrue(activity.totalArea > 21.5e6);
        assertEquals(activity.totalArea, Float.parseFloat(text(activity, R.id.textViewTotalKmArea)),
                activity.totalArea * 1e-6);
        // Dialog 13 is the area-unit dialog; item 6 multiplies by 10.76391 per square metre.
        activity.showDialog(13);
        // in square feet
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals(activity.totalArea * 10.76391, Float.parseFloat(text(activity, R.id.textViewTotalKmArea)),
                activity.totalArea * 1e-5);
    }

    @Test
    public void unitChoicesApplyTheirUnitsFactors() {
        MainActivity activity = start().get();
        activity.totalLength = 1000;
        // What 1000 m reads as in each unit, in dialog order: item 2, for example, gives
        // 3280.8399. The tolerance adds 0.0101 because labels are cut to two decimals, so
        // 0.6213712 shows as 0.62 and up to 0.01 is lost.
        double[] metresIn = {1000, 1, 3280.8399, 1093.6133, 0.6213712, 546.80665, 0.5399568};
        int[] shortNames = {R.string.conversion_type_short0, R.string.conversion_type_short1,
                R.string.conversion_type_short2, R.string.conversion_type_short3, R.string.conversion_type_short4,
                R.string.conversion_type_short5, R.string.conversion_type_short6};
        for (int i = 0; i < metresIn.length; i++) {
            activity.showDialog(11);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals("length unit " + i, metresIn[i], Float.parseFloat(text(activity, R.id.textViewTotalKm)),
                    metresIn[i] * 1e-6 + 0.0101);
            assertEquals(activity.getString(shortNames[i]), text(activity, R.id.textViewType));
        }

        activity.totalArea = 1e6;
        // What 1e6 m² reads as in each area unit, in dialog order, checked with the same
        // cut-to-two-decimals tolerance.
        double[] squareKmIn = {1e6, 1000, 100, 1, 0.3861022, 1195990.05, 10763910.4, 247.10538};
        int[] areaNames = {R.string.conversion_type_short_area0, R.string.conversion_type_short_area1,
                R.string.conversion_type_short_area2, R.string.conversion_type_short_area3,
                R.string.conversion_type_short_area4, R.string.conversion_type_short_area5,
                R.string.conversion_type_short_area6, R.string.conversion_type_short_area7};
        for (int i = 0; i < squareKmIn.length; i++) {
            activity.showDialog(13);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals("area unit " + i, squareKmIn[i], Float.parseFloat(text(activity, R.id.textViewTotalKmArea)),
                    squareKmIn[i] * 1e-6 + 0.0101);
            assertEquals(activity.getString(areaNames[i]), text(activity, R.id.textViewTypeArea));
        }
    }

    @Test
    public void undoAndMarkerDragsKeepActionCountsWithTheirPoints() {
        MainActivity activity = start().get();
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), 15));
        tap(activity, 60, 60);
        tap(activity, 250, 60);
        // a continuous drag: its down point, then one action for the moves and the lift point
        shadowOf(activity).clickMenuItem(17);
        touch(activity.mapView, MotionEvent.ACTION_DOWN, 100, 150);
        for (int i = 1; i <= 6; i++) {
            touch(activity.mapView, MotionEvent.ACTION_MOVE, 100 + 10 * i, 150 + 10 * i);
        }
        touch(activity.mapView, MotionEvent.ACTION_UP, 170, 220);
        shadowOf(activity).clickMenuItem(17);
        // The counts sum to 10: two taps, the drag's down point, and seven points from the drag.
        assertEquals(Arrays.asList(1, 1, 1, 7), activity.actionCountStack);
        countsMatchPoints(activity);

        // drag the drag's marker (at its lift point): all seven of its points follow it
        shadowOf(activity).clickMenuItem(19);
        // The press is 3 px above the lift point and the release is read 3 px lower, at 260,
        // matching the offset between the marker icon and its point; the one-second idle makes it
        // a long press.
        touch(activity.mapView, MotionEvent.ACTION_DOWN, 170, 217);
        idle(1000);
        touch(activity.mapView, MotionEvent.ACTION_MOVE, 200, 257);
        touch(activity.mapView, MotionEvent.ACTION_UP, 200, 257);
        LatLng moved = activity.fromScreenPoint(new Point(200, 260));
        // Indices 3 to 9 are the drag action's seven points; index 2, the down point, is its own
        // action and stays where it was.
        for (int i = 3; i < 10; i++) {
            assertEquals(moved.latitude, ((LatLng) activity.undoStack.get(i)).latitude, 1e-5);
            assertEquals(moved.longitude, ((LatLng) activity.undoStack.get(i)).longitude, 1e-5);
        }
        assertEquals(activity.fromScreenPoint(new Point(100, 150)).latitude, ((LatLng) activity.undoStack.get(2)).latitude, 1e-5);
        assertEquals(Arrays.asList(1, 1, 1, 7), activity.actionCountStack);
        countsMatchPoints(activity);
        // The moved point counts once, because the seven dragged points now coincide and add no
        // length between them.
        assertEquals(distance((LatLng) activity.undoStack.get(0), (LatLng) activity.undoStack.get(1))
                + distance((LatLng) activity.undoStack.get(1), (LatLng) activity.undoStack.get(2))
                + distance((LatLng) activity.undoStack.get(2), moved), activity.totalLength, 1);

        // Undo drops the whole last action, all seven points, not a single point.
        activity.undoLast();
        assertEquals(Arrays.asList(1, 1, 1), activity.actionCountStack);
        countsMatchPoints(activity);
        activity.undoLast();
        activity.undoLast();
        // After the two further undos one point is left, so the length is zero.
        assertEquals(0f, activity.totalLength, 0);
        countsMatchPoints(activity);
    }

    @Test
    public void coordinatesAreKeptAsTruncatedMicroDegrees() {
        // Degrees times 1e6, cut toward zero: -73.9999999 gives -73999999.9, which becomes
        // -73999999, not -74000000.
        assertEquals(41008200, MainActivity.toMicroDegrees(41.0082));
        assertEquals(-73999999, MainActivity.toMicroDegrees(-73.9999999));
        assertEquals(180000000, MainActivity.toMicroDegrees(180));
        assertEquals(41.0082, MainActivity.fromMicroDegrees(41008200), 0);
        assertEquals(-0.000001, MainActivity.fromMicroDegrees(-1), 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void updateChecksParseTheirRemoteValues() throws Exception {
        MainActivity activity = start().get();
        // The private values map is reached by reflection so each key can be set directly for the
        // checks below.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("values");
        field.setAccessible(true);
        Map<String, String> values = (Map<String, String>) field.get(FirebaseRemoteConfig.getInstance());

        // With the values as first loaded, no update is required.
        assertFalse(activity.isUpdateRequired(activity));
        // Entries are compared as they stand: x is passed over without failing the check, while "
        // 21384" with its leading space does not match.
        values.put("versionUpdateFLEXIBLE", "21383,x,21384");
        assertTrue(activity.isFlexibleUpdateRequired(activity));
        values.put("versionUpdateFLEXIBLE", "21383, 21384");
        assertFalse(activity.isFlexibleUpdateRequired(activity));
        values.put("versionUpdateIMMEDIATE", "21384");
        assertTrue(activity.isImmediateUpdateRequired(activity));
        // The immediate value must equal the version as a whole number: 213840 contains 21384 yet
        // does not match.
        values.put("versionUpdateIMMEDIATE", "213840");
        assertFalse(activity.isImmediateUpdateRequired(activity));

        // The minimum is too old only when it is above 21384; equal passes, isUpdateRequired turns
        // true along with it, and a value that is not a number counts as no minimum.
        values.put("appVersionMinWorking", "21384");
        assertFalse(activity.isMinVersionTooOld(activity));
        values.put("appVersionMinWorking", "21385");
        assertTrue(activity.isMinVersionTooOld(activity));
        assertTrue(activity.isUpdateRequired(activity));
        values.put("appVersionMinWorking", "none");
        assertFalse(activity.isMinVersionTooOld(activity));
    }

    /**
     * Stores a two-point PathObject in the preferences as Base64 of its wrapper, the form
     * MainActivity reads back at start. totalMetres is stored as given, so a negative value can be
     * tested.
     */
    private static void storeOlderPath(boolean satellite, float totalMetres) {
        int[] lats = {MainActivity.toMicroDegrees(41.0), MainActivity.toMicroDegrees(41.001)};
        int[] lngs = {MainActivity.toMicroDegrees(29.0), MainActivity.toMicroDegrees(29.001)};
        PathObject older = new PathObject("older", lats, lngs, null, -1, totalMetres,
                MainActivity.toMicroDegrees(41.0005), MainActivity.toMicroDegrees(29.0005), 17, satellite,
                new int[] {1, 1});
        prefs().edit().putString("pathObjectBase64String",
                PathSerializer.encodeToBase64(new PathObjectWrapper(older))).commit();
    }

    @Test
    public void olderPathsOfMapTypeZeroRestoreFromTheirSatelliteFlag() {
        storeOlderPath(true, 500);
        MainActivity activity = start().get();
        // A true satellite flag restores as map type 4 at zoom 14 on the stored centre, and both
        // are written back to the preferences so later starts read them directly.
        assertEquals(4, activity.getMap().getMapType());
        assertEquals(14f, activity.getMap().getCameraPosition().zoom, 0);
        assertEquals(41.0005, activity.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(4, prefs().getInt("mapType", 0));
        assertEquals(14f, prefs().getFloat("currentZoomLevelFloat", 0), 0);
        // A stored length that is not negative is used as it is, and each stored count of 1 gives
        // one marker.
        assertEquals(500f, activity.totalLength, 0);
        assertEquals(2, activity.markerStack.size());

        // a negative stored length is measured again from the points
        storeOlderPath(false, -1);
        activity = start().get();
        // A false flag restores as map type 1, and the negative length is measured again from the
        // two points.
        assertEquals(1, activity.getMap().getMapType());
        assertEquals(distance(new LatLng(41.0, 29.0), new LatLng(41.001, 29.001)), activity.totalLength, 0.01);
    }
}

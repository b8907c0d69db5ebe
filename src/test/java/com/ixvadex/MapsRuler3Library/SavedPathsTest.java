/*
 * Drives saved paths end to end. Paths are drawn on MainActivity through menu clicks and taps,
 * then saved. The stored rows are read back through PathDatabase and PathSerializer, and
 * GalleryGrid is opened with the request MainActivity started. The chosen row id goes back through
 * the activity result, and MainActivity loads the path when it resumes. Helpers answer the latest
 * alert dialog, so a dialog must be open before each menuItem or setName call. Some tests call
 * PathSerializer and PathDatabase directly to check the sizing, update-or-insert, schema and
 * bad-blob rules.
 */
package com.ixvadex.MapsRuler3Library;

import static com.ixvadex.MapsRuler3Library.MainActivityTest.croutonShows;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.idle;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.start;
import static com.ixvadex.MapsRuler3Library.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.PathDatabase;
import app.ads.PathObjectWrapper;
import app.ads.PathSerializer;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved paths (xhdpi, so 120 dp is 240 px): save from the map screen, gallery, load, rename, delete. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SavedPathsTest {

    @After
    public void resetLibrarySingletons() throws Exception {
        new MainActivityTest().resetLibrarySingletons();
    }

    private static List<PathObjectWrapper> rows(Context context) {
        // Opens its own connection each call and closes it, so each check sees the table as stored
        // at that moment.
        PathDatabase db = new PathDatabase(context).open();
        Cursor cursor = db.queryAll();
        List<PathObjectWrapper> rows = new ArrayList<>();
        // moveToNext only runs after each row is read, so the first getBlob needs the cursor from
        // queryAll to already be on its first row.
        for (int i = 0; i < cursor.getCount(); i++, cursor.moveToNext()) {
            // Column 1 holds the serialized path. deserialize gives null for a blob it cannot
            // read, and that null is kept in the list.
            rows.add(PathSerializer.deserialize(cursor.getBlob(1)));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private static Bitmap thumbnail(PathObjectWrapper path) {
        byte[] bytes = path.getThumbBitmapBytes();
        // JPEG's start-of-image marker
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Clears the map, picks map mode item mapMode (normal, satellite, terrain), then taps at xy. */
    private static MainActivity drawPath(ActivityController<MainActivity> controller, int mapMode, int zoom, int... xy) {
        // drawPath reuses the controller's single activity, so every call draws on the same
        // screen.
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(16);
        shadowOf(activity).clickMenuItem(14);
        menuItem(mapMode);
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.0, 29.0), zoom));
        // xy holds x,y pairs. An odd count throws on the missing y.
        for (int i = 0; i < xy.length; i += 2) {
            tap(activity, xy[i], xy[i + 1]);
        }
        return activity;
    }

    private static String label(GridView grid, int position) {
        // Child index equals the adapter position only while the grid is unscrolled and every tile
        // is laid out.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.grid_item_label)).getText().toString();
    }

    private static void menuItem(int index) {
        // Answers whichever alert dialog opened last, so the menu or dialog must already be
        // showing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static void setName(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save and the grid refresh that the OK button queued run before the test checks.
        idle(10);
    }

    @Test
    public void saveStoresThePathWithAJpegThumbnail() {
        MainActivity activity = drawPath(start(), 0, 15, 100, 200, 200, 300);
        shadowOf(activity).clickMenuItem(10);
        // Menu item 10 saves the drawn path, and the crouton confirms it.
        croutonShows(activity, R.string.toast_path_saved);

        List<PathObjectWrapper> rows = rows(activity);
        assertEquals(1, rows.size());
        PathObjectWrapper saved = rows.get(0);
        // The second tapped point is stored as integer micro-degrees, so the check converts the
        // live LatLng in the same way.
        assertEquals(MainActivity.toMicroDegrees(((LatLng) activity.undoStack.get(1)).latitude), saved.getLatitudes()[1]);
        assertEquals(activity.totalLength, saved.getTotalLength(), 0);
        // the map view is 640x940 px: long side 240 px
        assertEquals(240, thumbnail(saved).getHeight());
    }

    @Test
    public void saveRefusesAnEmptyPathOrOneOffScreen() {
        MainActivity activity = start().get();
        shadowOf(activity).clickMenuItem(10);
        // Saving with nothing drawn gives the no-path crouton.
        croutonShows(activity, R.string.toast_no_path_found_to_save);

        tap(activity, 100, 200);
        // Moves the camera far from the tapped point, so the path is off screen and the save is
        // refused.
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-30.0, 100.0), 15));
        shadowOf(activity).clickMenuItem(10);
        croutonShows(activity, R.string.toast_no_path_found_on_screen);
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void galleryListsSavedPathsAndATapLoadsOneOnResume() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = drawPath(controller, 0, 15, 100, 200, 200, 300);
        shadowOf(activity).clickMenuItem(10);
        croutonShows(activity, R.string.toast_path_saved);
        // The second save holds this three-point path, drawn with map choice 1 at zoom 16. Its
        // points and length are kept below to compare after the load.
        drawPath(controller, 1, 16, 300, 100, 100, 500, 500, 700);
        Object[] points = activity.undoStack.toArray();
        float length = activity.totalLength;
        shadowOf(activity).clickMenuItem(10);
        idle(10);
        // A third path is drawn but not saved, so the load below must replace it.
        drawPath(controller, 2, 5, 50, 50);

        // Item 11 opens the gallery for a result. The started intent is replayed into GalleryGrid.
        shadowOf(activity).clickMenuItem(11);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pausing first lets the resume below trigger the load, as it does when the gallery
        // closes.
        controller.pause();
        GalleryGrid gallery = Robolectric.buildActivity(GalleryGrid.class, request).setup().get();
        assertEquals(activity.getString(R.string.toast_press_select_long_delete), ShadowToast.getTextOfLatestToast());
        GridView grid = gallery.findViewById(R.id.myGridGallery);
        List<PathObjectWrapper> rows = rows(activity);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(rows.get(i).getPathName(), label(grid, i));
            Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.grid_item_image))
                    .getDrawable()).getBitmap();
            // The tile shows the stored thumbnail at its stored size.
            assertEquals(thumbnail(rows.get(i)).getWidth(), shown.getWidth());
        }

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(gallery.isFinishing());
        // Tile 1 is the second saved row, whose id is 2 in the fresh database.
        assertEquals(2, shadowOf(gallery).getResultIntent().getLongExtra("rowIdOFPathObject", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // The path is applied only on resume, after the result has been received.
        controller.resume();
        assertEquals(3, activity.undoStack.size());
        for (int i = 0; i < points.length; i++) {
            assertEquals(((LatLng) points[i]).latitude, ((LatLng) activity.undoStack.get(i)).latitude, 1e-6);
            assertEquals(((LatLng) points[i]).longitude, ((LatLng) activity.undoStack.get(i)).longitude, 1e-6);
        }
        // One marker per point of the loaded path.
        assertEquals(3, activity.markerStack.size());
        assertEquals(length, activity.totalLength, 0);
        // The camera goes back to where the path was saved, with its zoom and map type. The type
        // is 4 for map choice 1.
        assertEquals(41.0, activity.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(16f, activity.getMap().getCameraPosition().zoom, 0);
        assertEquals(4, activity.getMap().getMapType());
    }

    @Test
    public void tileMenusRenameAndDeletePaths() {
        MainActivity activity = drawPath(start(), 0, 15, 100, 200);
        shadowOf(activity).clickMenuItem(10);
        // Saving twice gives two rows and two tiles.
        shadowOf(activity).clickMenuItem(10);
        idle(10);
        GalleryGrid gallery = Robolectric.buildActivity(GalleryGrid.class).setup().get();
        GridView grid = gallery.findViewById(R.id.myGridGallery);

        // A long press opens the same tile menu as the menu button.
        grid.getChildAt(0).performLongClick();
        menuItem(0); // Set name
        setName(" home ");
        // The name is trimmed before it is stored and shown.
        assertEquals("home", label(grid, 0));
        grid.getChildAt(1).findViewById(R.id.imageButtonMenu).performClick();
        menuItem(0);
        setName("work");
        // Renaming writes to the database row, not only to the tile.
        assertEquals("work", rows(gallery).get(1).getPathName());
        assertEquals("home", rows(gallery).get(0).getPathName());

        grid.getChildAt(0).findViewById(R.id.imageButtonMenu).performClick();
        menuItem(1); // Delete
        idle(10);
        // Deleting removes both the tile and the row, and the other tile moves to position 0.
        assertEquals(1, grid.getChildCount());
        assertEquals("work", label(grid, 0));
        assertEquals(1, rows(gallery).size());
    }

    private static PathObjectWrapper path(String name) {
        // A single point at 41°, 29° in micro-degrees. The other values are fixed fields the row
        // needs.
        return new PathObjectWrapper(name, new int[] {41000000}, new int[] {29000000}, -1, 0, 41000000,
                29000000, 15, new int[] {1}, 1);
    }

    @Test
    public void thumbnailsKeepTheirShapeWithTheLongSideAt120Dp() {
        MainActivity activity = start().get();
        long portrait = PathSerializer.savePathWithThumbnail(activity, path("portrait"),
                Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888), -1);
        long landscape = PathSerializer.savePathWithThumbnail(activity, path("landscape"),
                Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888), -1);
        Bitmap tall = thumbnail(PathSerializer.loadPath(activity, portrait));
        Bitmap wide = thumbnail(PathSerializer.loadPath(activity, landscape));
        // The long side 900 scales to 240, so the short side 300 becomes 300 × 240 / 900 = 80.
        assertEquals(80, tall.getWidth());
        assertEquals(240, tall.getHeight());
        assertEquals(240, wide.getWidth());
        assertEquals(80, wide.getHeight());
    }

    @Test
    public void savingUpdatesAnExistingRowElseInserts() {
        Context context = RuntimeEnvironment.getApplication();
        PathDatabase db = new PathDatabase(context).open();
        // An id of -1 inserts and returns the new row id.
        long first = PathSerializer.savePathToDatabase(db, path("first"), -1);
        // An existing id updates that row in place and returns the same id.
        assertEquals(first, PathSerializer.savePathToDatabase(db, path("renamed"), first));
        long missing = first + 10;
        // An id with no row falls back to an insert. The new row gets a fresh id, neither the
        // missing one nor the first.
        long second = PathSerializer.savePathToDatabase(db, path("second"), missing);
        assertNotEquals(missing, second);
        assertNotEquals(first, second);
        db.close();
        List<PathObjectWrapper> rows = rows(context);
        assertEquals(2, rows.size());
        assertEquals("renamed", rows.get(0).getPathName());
        assertEquals("second", rows.get(1).getPathName());
    }

    @Test
    public void aVersionOneDatabaseIsReplacedWhenOpened() {
        Context context = RuntimeEnvironment.getApplication();
        context.getDatabasePath("mapsruler2").getParentFile().mkdirs();
        // Builds a database by hand under the name PathDatabase uses, with the current table
        // layout, one row and version 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mapsruler2"), null);
        old.execSQL(PathDatabase.buildCreateTableSql("pathobjecttable", PathDatabase.TABLE_COLUMNS));
        old.execSQL("insert into pathobjecttable (pathobject) values (x'00')");
        old.setVersion(1);
        old.close();
        // Opening the version 1 file through PathDatabase drops its row, so nothing from the old
        // database is read.
        assertEquals(0, rows(context).size());
    }

    @Test
    public void aRowWithAnUnreadableBlobShowsAnEmptyTileAndLoadsNothing() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = drawPath(controller, 0, 15, 100, 200, 200, 300);
        PathDatabase db = new PathDatabase(activity).open();
        // Three bytes that deserialize cannot turn into a path.
        long rowId = db.insertPath(new byte[] {1, 2, 3});
        db.close();
        assertNull(PathSerializer.loadPath(activity, rowId));

        shadowOf(activity).clickMenuItem(11);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        GalleryGrid gallery = Robolectric.buildActivity(GalleryGrid.class, request).setup().get();
        GridView grid = gallery.findViewById(R.id.myGridGallery);
        // A tile for an unreadable row shows an empty label and no image.
        assertEquals("", label(grid, 0));
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.grid_item_image)).getDrawable());
        grid.getChildAt(0).performLongClick();
        menuItem(0);
        setName("home");
        // Renaming such a row leaves it unreadable, since there is no path to write the name into.
        assertNull(rows(gallery).get(0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(rowId, shadowOf(gallery).getResultIntent().getLongExtra("rowIdOFPathObject", 0));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        controller.resume();
        // The unreadable row loads nothing, so the two-point path drawn earlier stays.
        assertEquals(2, activity.undoStack.size());
    }
}

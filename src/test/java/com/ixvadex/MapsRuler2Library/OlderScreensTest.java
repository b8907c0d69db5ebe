/*
 * Robolectric tests for the screens in this package: the geocoder helper, the database adapter,
 * the settings list with its unit, dialog and bug-report rows, and the gallery grid of saved
 * paths. Each test builds its own activities and reads results back through shadows, the latest
 * dialog and the MapsRuler_Preferences file. clickRow finds a settings row by its preference key
 * and clicks it. store serializes a PathObject with a small JPEG thumbnail into the
 * content-provider table so the gallery has rows to show. The unit test keeps a map activity alive
 * while the settings screen changes the unit, so it checks that the map follows a preference
 * written elsewhere.
 */
package com.ixvadex.MapsRuler2Library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.preference.Preference;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.PathObject;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class OlderScreensTest {

    /** A geocoder that finds nothing and answers null, as Android allows. */
    @Implements(Geocoder.class)
    public static class NoMatchGeocoder {
        /**
         * Both lookups answer null rather than an empty list, so GeoInfo must cope with a null
         * result to give the empty string the first test expects.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return null;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoMatchGeocoder.class)
    public void addressesAreEmptyWhenTheGeocoderFindsNothing() {
        // With no match the address lookup gives an empty string, and the position message is
        // still built from the coordinates as passed in, so that part never depends on the
        // geocoder.
        GeoInfo geo = new GeoInfo(RuntimeEnvironment.getApplication());
        assertEquals("", geo.getGeoCodeByAddress("nowhere"));
        assertEquals("My Position: \nhttp://maps.google.com/maps?q=1.5,2.5", geo.getEmailSmsMyPositionString(1.5, 2.5));
    }

    @Test
    public void binaryCursorReadsTheStoredPathObject() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
        // The id returned by the insert is the key the cursor is fetched by, and column 0 of that
        // cursor must hold the stored bytes unchanged.
        long id = db.insertTableCONTENTPROVIDER(new byte[] {1, 2, 3});
        Cursor cursor = db.getPathObjectCursor(id);
        assertArrayEquals(new byte[] {1, 2, 3}, cursor.getBlob(0));
        cursor.close();
        db.close();
    }

    /**
     * Walks the adapter behind the settings ListView, whose items are Preference objects, and
     * clicks the row with a matching key. It returns the latest dialog even for a row that opens
     * none, which is why the bug-report caller ignores the result. A key with no row fails the
     * test with that key as its message.
     */
    private static Dialog clickRow(Settings settings, String key) {
        ListView rows = settings.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) rows.getAdapter().getItem(i)).getKey())) {
                rows.performItemClick(null, i, i);
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void unitChoiceIsStoredAndTheMapShowsItTruncated() {
        MapsRulerActivity map = Robolectric.buildActivity(MapsRulerActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Two taps 200 px apart on one row make a single segment; metres is its length from the
        // helper in MapsRulerActivityTest, the base the feet figure is checked against.
        MapsRulerActivityTest.tap(map.myMapView, 60, 100);
        MapsRulerActivityTest.tap(map.myMapView, 260, 100);
        float metres = MapsRulerActivityTest.metres(map.myMapView, 60, 100, 260, 100);

        // The settings screen is built while the map activity above is still alive, so the map's
        // length label has to pick up the unit chosen here.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        AlertDialog units = (AlertDialog) clickRow(settings, "key_preference_conversion");
        assertEquals("Select unit", String.valueOf(shadowOf(units).getTitle()));
        // Seven units are offered; item 2 is checked to be feet through the factor and label
        // stored next.
        assertEquals(7, units.getListView().getAdapter().getCount());
        shadowOf(units).clickOnItem(2); // Foot

        SharedPreferences prefs = settings.getSharedPreferences("MapsRuler_Preferences", 0);
        // The metres-to-feet factor and the short label are stored under separate keys, and both
        // are read back exactly.
        assertEquals(3.28084f, prefs.getFloat("carpanMetre", 0), 0f);
        assertEquals("ft", prefs.getString("uzunlukBirimi", null));
        // two decimals, cut and not rounded
        float feet = metres * 3.28084f;
        String shown = map.totalkmTextView.getText().toString();
        // Truncation example: if feet were 656.168, then 100 * feet is 65616.8, the int cast gives
        // 65616, and the label reads 656.16ft, where rounding would give 656.17.
        assertEquals((int) (100 * feet) / 100f + "ft", shown);
        assertTrue(Float.parseFloat(shown.replace("ft", "")) <= feet);
    }

    @Test
    public void settingsRowsOpenTheirDialogsAndTheBugReportMail() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Each of these five rows must open a showing dialog with the listed title; dismissing
        // each one before the next click leaves only one dialog open at a time.
        String[][] rows = {{"key_preference_buypro_row1", "Buy Pro"}, {"key_preference_buypro_row2", "Buy Pro"},
                {"key_preference_select_about", "About"}, {"key_preference_select_help", "Help"},
                {"key_preference_select_otherapplications", "Other applications"}};
        for (String[] row : rows) {
            Dialog dialog = clickRow(settings, row[0]);
            assertTrue(row[0], dialog.isShowing());
            assertEquals(row[1], String.valueOf(shadowOf(dialog).getTitle()));
            dialog.dismiss();
        }
        // The bug-report row opens no dialog; it starts a chooser that wraps a send intent, read
        // back from the started-activity queue.
        clickRow(settings, "key_preference_select_bugreport");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Maps Ruler Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Fills a 40x30 thumbnail with one colour, compresses it to JPEG at quality 70, wraps it in a
     * two-point PathObject and inserts the Java-serialized object, returning the new row id. The
     * gallery test later reads the path name back from these bytes, so they must be what
     * ObjectOutputStream writes.
     */
    private static long store(DbAdapter db, String name, int color) throws Exception {
        Bitmap thumb = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 70, jpeg);
        PathObject path = new PathObject(name, new int[] {41008200, 41009000}, new int[] {28978400, 28979000},
                jpeg.toByteArray(), 0.1f, 100f, 41008600, 28978700, 14, true, new int[] {1, 1});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream before toByteArray below, so all the object data
        // has reached bytes by then.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(path);
        }
        return db.insertTableCONTENTPROVIDER(bytes.toByteArray());
    }

    @Test
    public void galleryShowsTilesDeletesARowAndSetNameShowsBuyPro() throws Exception {
        // This first activity only lends a Context to the adapter; a second one is built after the
        // two inserts so its grid is filled from the stored rows.
        GalleryGrid gallery = Robolectric.buildActivity(GalleryGrid.class).create().get();
        DbAdapter db = new DbAdapter(gallery);
        db.open();
        store(db, "home", 0xFFFF0000);
        store(db, "work", 0xFF0000FF);
        gallery = Robolectric.buildActivity(GalleryGrid.class).setup().get();
        GridView grid = gallery.findViewById(R.id.myGridGallery);
        assertEquals(2, grid.getAdapter().getCount());
        // Child 1 shows the second stored row, so the grid keeps insertion order, and its image
        // view must hold the decoded thumbnail.
        assertEquals("work", ((TextView) grid.getChildAt(1).findViewById(R.id.grid_item_label)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.grid_item_image)).getDrawable());

        // Context-menu item 0, the rename entry, opens the Buy Pro dialog instead of a name
        // prompt.
        assertTrue(grid.showContextMenuForChild(grid.getChildAt(0)));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Set name
        Dialog buyPro = ShadowDialog.getLatestDialog();
        assertTrue(buyPro.isShowing());
        assertEquals("Buy Pro", String.valueOf(shadowOf(buyPro).getTitle()));
        buyPro.dismiss();

        assertTrue(grid.showContextMenuForChild(grid.getChildAt(0)));
        // Item 1 deletes the first row, home, from both the adapter and the table; cursor row 0 is
        // then work.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Delete
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, db.getCONTENTPROVIDER_Cursor().getCount());
        gallery.cursorForGridView.moveToPosition(0);
        assertEquals("work", gallery.getPathObject().getPathName());
    }
}

/*
 * Runs place search through MainActivity as the app starts it. The searches go to the
 * PlaceSearchServer started before each test and to a shadowed platform geocoder that each test
 * loads with addresses or sets to fail. Suggestions and results arrive from another thread, so
 * each check first polls with waitFor or croutonShows while the main looper is idled, and only
 * then asserts. The geocoder's static fields and the library singletons are shared across tests,
 * so @Before resets the geocoder and @After resets the singletons. Markers are read by reflection
 * from the map's private list.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import placesearch.PlaceSearchServer;

/** Place search, run through MainActivity as the app starts it, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(shadows = PlaceSearchActivityTest.ShadowPlaceGeocoder.class)
public class PlaceSearchActivityTest {

    /**
     * The platform geocoder of the tests (Robolectric's own one answers only the listener form):
     * every name gives the addresses a test sets, in an ArrayList as Android gives them, or fails as
     * a service that is not available.
     */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself. Tests can only reach
         * these fields through the class, so the values carry over between tests unless
         * startServer resets them.
         */
        static List<Address> addresses = new ArrayList<Address>();
        static boolean fails;

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            if (fails) {
                throw new IOException("Service not Available");
            }
            // A fresh ArrayList on each call, so a caller that changes the list touches neither
            // the fixed-size Arrays.asList nor the emptyList a test stored.
            return new ArrayList<Address>(addresses);
        }
    }

    /** Runs the main looper until done, for work that answers from another thread. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s. On timeout it returns without failing, and the
        // assertion that follows reports the problem.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling the main looper delivers the results that the background work posted back to
            // the UI thread.
            ShadowLooper.idleMainLooper();
        }
    }

    @Before
    public void startServer() throws Exception {
        PlaceSearchServer.start();
        // Starts each test with no device addresses, so the only suggestions are the server's
        // until a test sets its own.
        ShadowPlaceGeocoder.addresses = Collections.emptyList();
        ShadowPlaceGeocoder.fails = false;
    }

    @After
    public void resetLibrarySingletons() throws Exception {
        // Borrows MainActivityTest's cleanup so that singletons filled by one test's MainActivity
        // do not leak into the next test.
        new MainActivityTest().resetLibrarySingletons();
    }

    static View searchBar(MainActivity activity) {
        return activity.findViewById(R.id.linearLayoutPlaceAutocompleteFragment);
    }

    static List<Marker> markers(MainActivity activity) {
        // Reads the map object's private field named "markers". Renaming that field breaks every
        // marker count here.
        return ReflectionHelpers.getField(activity.getMap(), "markers");
    }

    @Test
    public void searchBarAutocompletesAndPicksAPlace() throws Exception {
        Address london = new Address(Locale.UK);
        london.setLocality("London");
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        ShadowPlaceGeocoder.addresses = Arrays.asList(london);
        MainActivity activity = MainActivityTest.start().windowFocusChanged(true).get();
        // Robolectric leaves the window invisible to the app, where Android makes it visible
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Lets the layout and the visibility change take effect before the menu is used.
        MainActivityTest.idle(10);
        // Clicking item 13 shows the search bar and hides the action bar, as the next two asserts
        // check.
        shadowOf(activity).clickMenuItem(13);
        assertEquals(View.VISIBLE, searchBar(activity).getVisibility());
        assertFalse(activity.getActionBar().isShowing());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar(activity).getLayoutParams();
        // The bar sits 3 dp below the status bar, so its top margin is that gap plus the status
        // bar height, both in pixels.
        assertEquals(app.ads.DeviceUtils.dpToPx(activity, 3) + app.ads.DeviceUtils.getStatusBarHeight(activity), params.topMargin);

        activity.searchInput.requestFocus();
        activity.searchInput.setText("lon");
        // The popup only appears once the suggestions come back from the other thread.
        waitFor(() -> activity.searchInput.isPopupShowing());
        // 3 suggestions: the web's two plus the geocoder's single London address.
        assertEquals(3, activity.searchInput.getAdapter().getCount());
        // a device geocoder that fails leaves the web's two
        ShadowPlaceGeocoder.fails = true;
        activity.searchInput.setText("lond");
        // With the geocoder throwing, only the web's two suggestions are left. The wait is on the
        // count because the popup is already showing.
        waitFor(() -> activity.searchInput.getAdapter().getCount() == 2);
        assertEquals(2, activity.searchInput.getAdapter().getCount());
        ShadowPlaceGeocoder.fails = false;
        activity.searchInput.setText("lon");
        waitFor(() -> activity.searchInput.getAdapter().getCount() == 3);
        // mPopup is the AutoCompleteTextView's private dropdown. The test reads it by reflection
        // to reach the list rows.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(activity.searchInput, "mPopup")).getListView();
        MainActivityTest.idle(10); // lays the dropdown's rows out
        // Picks the second row (position 1). The marker below lands at 51.5072, not at the
        // geocoder's 51.5.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals(View.GONE, searchBar(activity).getVisibility());
        assertTrue(activity.getActionBar().isShowing());
        assertEquals("London", activity.searchInput.getText().toString());
        assertEquals(1, markers(activity).size());
        assertEquals(51.5072, markers(activity).get(0).getPosition().latitude, 1e-9);
        assertEquals(51.5072, activity.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(-0.1276, activity.getMap().getCameraPosition().target.longitude, 1e-9);
        // Choosing a place moves the camera to it at zoom 15 exactly.
        assertEquals(15f, activity.getMap().getCameraPosition().zoom, 0);

        activity.findViewById(R.id.imageButtonClear).performClick();
        assertEquals("", activity.searchInput.getText().toString());
        // INVISIBLE rather than GONE, so the clear button keeps its space in the bar.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageButtonClear).getVisibility());

        shadowOf(activity).clickMenuItem(13);
        // The first back press only closes the reopened search bar. The activity finishes on the
        // second press.
        activity.onBackPressed();
        assertEquals(View.GONE, searchBar(activity).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchButtonAndSearchIntentShowResultsOrGoStraightToOne() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.start();
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(13);
        activity.searchInput.setText("par");
        activity.findViewById(R.id.buttonSearch).performClick();
        // Both checks are needed: the dialog must exist and also hold a list before the results
        // can be counted.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, results.getListView().getCount());
        // Row 1 of the 5 results, as the dialog labels it.
        assertEquals("Paris, Texas, United States", results.getListView().getItemAtPosition(1));
        shadowOf(results).clickOnItem(1);
        assertEquals(33.6609, activity.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, activity.getMap().getCameraPosition().zoom, 0);
        assertEquals(View.GONE, searchBar(activity).getVisibility());

        // Queries the app's recent-search suggestion provider with the prefix "pa". The selection
        // holds one "?" for the argument, so the saved query "par" should match.
        Cursor recent = activity.getContentResolver().query(Uri.parse("content://"
                + activity.getString(R.string.authority_search_suggestion_provider) + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[] {"pa"}, null);
        // The query is saved in the background. requery re-runs the cursor each round until a row
        // appears.
        waitFor(() -> recent.requery() && recent.getCount() > 0);
        recent.moveToFirst();
        assertEquals("par", recent.getString(recent.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));

        ShadowAlertDialog.reset();
        // A search intent that gives a single result goes straight to that place with no picker.
        // The reset lets the later check see only the dialogs shown after this point.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tokyo"));
        waitFor(() -> activity.getMap().getCameraPosition().target.latitude > 35);
        assertEquals(139.6503, activity.getMap().getCameraPosition().target.longitude, 1e-9);
        // getLatestAlertDialog must be non-null here, or this line throws. The dialog it returns
        // has no list, so no result picker was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog().getListView());
        // Markers add up: one from the Paris pick, one from the Tokyo search.
        assertEquals(2, markers(activity).size());

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "xyzzy"));
        // String.valueOf turns a missing toast into "null", so polling never throws before the
        // first toast shows.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("xyzzy"));
        // No result gives a toast that names the query, then a try-again line.
        assertEquals(activity.getString(R.string.toast_no_result_found) + ": xyzzy\n"
                + activity.getString(R.string.toast_no_result_found_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkSearchShowsTheCroutonAndSendsNothing() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.start();
        MainActivity activity = controller.get();
        ShadowDialog.reset();
        shadowOf(activity).clickMenuItem(13);
        activity.searchInput.setText("par");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.buttonSearch).performClick();
        // The search button and the search intent report the lost network with different crouton
        // texts.
        croutonShows(activity, "Network error, please try again..");
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "par"));
        croutonShows(activity, "No internet connection!!");
        assertNull(ShadowDialog.getLatestDialog());
        // lastQuery stays empty, so nothing was searched.
        assertEquals("", activity.lastQuery);
    }

    static void croutonShows(MainActivity activity, String text) {
        // Up to 20 rounds of 500 ms of looper time. The text is searched for inside the crouton
        // container each round.
        for (int i = 0; i < 20; i++) {
            MainActivityTest.idle(500);
            if (MainActivityTest.findText(activity.findViewById(R.id.linearLayoutForCrouton), text)) {
                return;
            }
        }
        // Fails with the expected text as the message.
        fail(text);
    }
}

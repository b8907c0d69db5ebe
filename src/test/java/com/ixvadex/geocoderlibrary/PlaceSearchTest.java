/*
 * Tests the place search end to end. The places suggestion provider is queried through the
 * application's ContentResolver. The two autocomplete adapters are filtered and their row views
 * read back. SearchResultParser and AndroidGeoCoder are given hand-built input. startServer runs
 * before every test, so each provider query and adapter filter has PlaceSearchServer to answer it.
 * Adapter filtering finishes later than the call, so counts are polled with waitFor before any row
 * is read.
 */
package com.ixvadex.geocoderlibrary;

import static com.ixvadex.MapsRuler3Library.PlaceSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import geocoding.SearchResultParser;
import geocoding.ViewIds;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import placesearch.PlaceSearchServer;

/**
 * The places suggestion provider, against the stand-in server; then the rules the place search
 * rests on. The recent-queries provider is run through MainActivity's search (PlaceSearchActivityTest).
 */
@RunWith(AppTestRunner.class)
public class PlaceSearchTest {

    /**
     * Builds an Address in Locale.UK with only locality and coordinates set; the tests then add
     * fields one at a time to see which of them the coder takes as name and which as address.
     */
    static Address address(String locality, double latitude, double longitude) {
        Address a = new Address(Locale.UK);
        a.setLocality(locality);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * The provider's authority plus SearchManager's suggestion query path; the query text is
     * passed as the single selection argument, which decides the answer, as the short and null
     * cases further down show.
     */
    private final Uri placesUri = Uri.parse("content://com.ixvadex.MapsRuler2.PlacesSuggestionProvider/"
            + SearchManager.SUGGEST_URI_PATH_QUERY);

    /**
     * JUnit calls this before each test, so PlaceSearchServer.start runs once per test and no test
     * depends on another having started it.
     */
    @Before
    public void startServer() throws Exception {
        PlaceSearchServer.start();
    }

    @Test
    public void placesProviderAnswersQueriesOfThreeLetters() {
        // The text goes both on the path and as the selection argument; five suggestions are
        // expected for "par".
        Cursor cursor = resolver.query(Uri.withAppendedPath(placesUri, "par"), null, " ?", new String[] {"par"}, null);
        assertEquals(5, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Paris, Ile-de-France, France",
                cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        // The intent data id carries the place as "latitude,longitude" text, here 48.8566,2.3522.
        assertEquals("48.8566,2.3522", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        cursor.close();

        // Two letters, "pa", get a null cursor rather than an empty one, which is the three-letter
        // minimum the test name refers to.
        assertNull(resolver.query(placesUri, null, " ?", new String[] {"pa"}, null));
    }

    /**
     * The id must name a TextView in the row, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void webAdaptersFilterAndShowTheirRows() throws Exception {
        // Used only as the parent view for the rows the adapters inflate.
        FrameLayout parent = new FrameLayout(context);
        PlacesAutoCompleteAdapter places = new PlacesAutoCompleteAdapter(context);
        places.getFilter().filter("par");
        // The filter delivers its results later, so the count is polled until rows arrive; reading
        // at once could see zero.
        waitFor(() -> places.getCount() > 0);
        // the five predictions, then the attribution row
        assertEquals(6, places.getCount());
        View row = places.getView(0, null, parent);
        assertEquals("Paris, Ile-de-France, France", text(row, ViewIds.primaryText));
        assertEquals(View.GONE, row.findViewById(ViewIds.attributionImage).getVisibility());
        // The first row is passed back as convertView, so the attribution row must switch both
        // views: the attribution image shown and the primary text hidden.
        row = places.getView(5, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.attributionImage).getVisibility());
        assertEquals(View.GONE, row.findViewById(ViewIds.primaryText).getVisibility());

        AdapterAutoCompleteWWO wwo = new AdapterAutoCompleteWWO(context);
        wwo.getFilter().filter("par");
        waitFor(() -> wwo.getCount() > 0);
        // Row 1, not row 0, is expected to read Paris with United States as its secondary text.
        row = wwo.getView(1, null, parent);
        assertEquals("Paris", text(row, ViewIds.primaryText));
        assertEquals("United States", text(row, ViewIds.secondaryText));
    }

    @Test
    public void placesProviderChecksItsArguments() {
        // No selection arguments, or a null query text, give a null cursor rather than an
        // exception.
        assertNull(resolver.query(placesUri, null, null, null, null));
        assertNull(resolver.query(placesUri, null, " ?", new String[] {null}, null));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(placesUri));
        // Same authority, but a path the provider does not match; both query and getType must
        // throw for it.
        Uri unknown = Uri.parse("content://com.ixvadex.MapsRuler2.PlacesSuggestionProvider/places");
        try {
            resolver.query(unknown, null, " ?", new String[] {"par"}, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.getType(unknown);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The provider is read-only: a delete throws instead of returning a count of zero.
            resolver.delete(placesUri, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void parserReadsWwoResultsAndSurvivesEmptyOrMalformedAnswers() {
        // Two results in the JSON shape the parser reads: each text field is an array of {"value":
        // ...} objects, and latitude and longitude are strings.
        ArrayList<GeoCoderPoint> points = SearchResultParser.parse("{\"search_api\":{\"result\":["
                + "{\"areaName\":[{\"value\":\"Paris\"}],\"region\":[{\"value\":\"Texas\"}],"
                + "\"country\":[{\"value\":\"United States\"}],\"latitude\":\"33.661\",\"longitude\":\"-95.556\"},"
                + "{\"areaName\":[{\"value\":\"Parma\"}],\"country\":[{\"value\":\"Italy\"}],"
                + "\"latitude\":\"44.8\",\"longitude\":\"10.33\"}]}}");
        assertEquals(2, points.size());
        assertEquals("Paris", points.get(0).getLocationName());
        assertEquals("Paris, Texas, United States", points.get(0).getAddress());
        assertEquals("United States", points.get(0).getCountryName());
        assertEquals(33.661, points.get(0).getLatitude(), 1e-9);
        assertEquals(-95.556, points.get(0).getLongitude(), 1e-9);
        // Parma has no region, so its address joins only area and country, with no empty part
        // between them.
        assertEquals("Parma, Italy", points.get(1).getAddress());

        // Empty text, an error answer with no search_api, and JSON cut off mid-object each give an
        // empty list rather than an exception.
        assertEquals(0, SearchResultParser.parse("").size());
        assertEquals(0, SearchResultParser.parse("{\"data\":{\"error\":[{\"msg\":\"Unable to find\"}]}}").size());
        assertEquals(0, SearchResultParser.parse("{\"search_api\":{\"result\":[{\"areaName\":").size());
        // The entry with latitude "north" and no longitude is dropped while the valid one is kept,
        // so one bad result does not empty the list.
        assertEquals(1, SearchResultParser.parse("{\"search_api\":{\"result\":[{\"latitude\":\"1\",\"longitude\":\"2\"},"
                + "{\"latitude\":\"north\"}]}}").size());
    }

    @Test
    public void androidAddressBecomesNamedPoint() {
        AndroidGeoCoder coder = new AndroidGeoCoder();
        Address street = address("Paris", 48.8584, 2.2945);
        street.setAddressLine(0, "5 Avenue Anatole France");
        street.setAddressLine(1, "75007 Paris");
        street.setSubLocality("7e");
        street.setSubAdminArea("Paris");
        street.setCountryCode("FR");
        street.setCountryName("France");
        GeoCoderPoint point = coder.toGeoCoderPoint(context, street);
        // The locality becomes the name, and the address is built from sub-locality, sub-admin
        // area and country code, giving "7e, Paris, FR"; the street lines are left out.
        assertEquals("Paris", point.getLocationName());
        assertEquals("7e, Paris, FR", point.getAddress());
        assertEquals("France", point.getCountryName());
        assertEquals(2.2945, point.getLongitude(), 1e-9);

        Address feature = address(null, 0, 0);
        feature.setFeatureName("Eiffel Tower");
        feature.setCountryName("France");
        // With no locality, the feature name becomes the name.
        assertEquals("Eiffel Tower", coder.toGeoCoderPoint(context, feature).getLocationName());

        Address country = address(null, 0, 0);
        country.setCountryName("France");
        country.setCountryCode("FR");
        // With neither locality nor feature name, the country name becomes the name.
        assertEquals("France", coder.toGeoCoderPoint(context, country).getLocationName());
        // With only a country code among the address parts, the address keeps its leading
        // separator: ", FR".
        assertEquals(", FR", coder.toGeoCoderPoint(context, country).getAddress());

        Address lines = address(null, 0, 0);
        lines.setAddressLine(0, "Champ de Mars");
        lines.setAddressLine(1, "Paris");
        // With only address lines, they are joined with ", " to make the name, and the address is
        // the empty string.
        assertEquals("Champ de Mars, Paris", coder.toGeoCoderPoint(context, lines).getLocationName());
        assertEquals("", coder.toGeoCoderPoint(context, lines).getAddress());
    }
}

package com.ixvadex.geocoderlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.widget.Filter;

import app.ads.AdUtils;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import geocoding.SearchResultParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import placesearch.PlaceSearchServer;

@RunWith(AppTestRunner.class)
@Config(shadows = PlaceSearchTest.ShadowPlaceGeocoder.class)
public class PlaceSearchTest {

    /**
     * The platform geocoder of the tests (Robolectric's own one answers only the listener form):
     * every name gives the addresses a test sets, in an ArrayList as Android gives them.
     */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        public static List<Address> addresses = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<Address>(addresses);
        }
    }

    public static Address address(String locality, double latitude, double longitude) {
        Address a = new Address(Locale.UK);
        a.setLocality(locality);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    /** Runs the main looper until done[0], for work that answers from another thread. */
    public static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 400 && !done[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private final Uri placesUri = Uri.parse("content://com.ixvadex.MapsRuler2.PlacesSuggestionProvider/"
            + SearchManager.SUGGEST_URI_PATH_QUERY);

    @Before
    public void startServer() throws Exception {
        PlaceSearchServer.start();
    }

    @Test
    public void autocompleteCombinesAndroidGeocoderAndWebSearch() throws Exception {
        ShadowPlaceGeocoder.addresses = Arrays.asList(address("London", 51.5, -0.12));
        AdapterAutoCompleteAndroidGeoCoder adapter = new AdapterAutoCompleteAndroidGeoCoder(context,
                R.layout.list_item_autocomplete);
        final boolean[] done = {false};
        adapter.getFilter().filter("lon", new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        waitFor(done);

        assertEquals(3, adapter.getCount());
        assertEquals("London", adapter.getItem(0).getLocationName());
        assertEquals("London, City of London, United Kingdom", adapter.getItem(1).getAddress());
        assertEquals(42.9849, adapter.getItem(2).getLatitude(), 1e-9);
        assertEquals("Canada", adapter.getItem(2).getCountryName());
    }

    @Test
    public void placesProviderAnswersQueriesOfThreeLetters() {
        Cursor cursor = resolver.query(Uri.withAppendedPath(placesUri, "par"), null, " ?", new String[] {"par"}, null);
        assertEquals(5, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Paris, Ile-de-France, France",
                cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("48.8566,2.3522", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        cursor.close();

        assertNull(resolver.query(placesUri, null, " ?", new String[] {"pa"}, null));
    }

    @Test
    public void placesProviderChecksItsArguments() {
        assertNull(resolver.query(placesUri, null, null, null, null));
        assertNull(resolver.query(placesUri, null, " ?", new String[] {null}, null));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(placesUri));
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
            resolver.delete(placesUri, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void recentQueriesProviderReturnsSavedQueries() throws Exception {
        new SearchRecentSuggestions(context, AdUtils.getSearchSuggestionAuthority(context), 1)
                .saveRecentQuery("paris", null);
        Uri recent = Uri.parse("content://com.ixvadex.MapsRuler2.SuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        Cursor cursor = null;
        for (int i = 0; i < 100 && (cursor == null || cursor.getCount() == 0); i++) {
            Thread.sleep(20);
            cursor = resolver.query(recent, null, " ?", new String[] {"par"}, null);
        }
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("paris", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
    }

    @Test
    public void parserReadsWwoResultsAndSurvivesEmptyOrMalformedAnswers() {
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
        assertEquals("Parma, Italy", points.get(1).getAddress());

        assertEquals(0, SearchResultParser.parse("").size());
        assertEquals(0, SearchResultParser.parse("{\"data\":{\"error\":[{\"msg\":\"Unable to find\"}]}}").size());
        assertEquals(0, SearchResultParser.parse("{\"search_api\":{\"result\":[{\"areaName\":").size());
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
        assertEquals("Paris", point.getLocationName());
        assertEquals("7e, Paris, FR", point.getAddress());
        assertEquals("France", point.getCountryName());
        assertEquals(2.2945, point.getLongitude(), 1e-9);

        Address feature = address(null, 0, 0);
        feature.setFeatureName("Eiffel Tower");
        feature.setCountryName("France");
        assertEquals("Eiffel Tower", coder.toGeoCoderPoint(context, feature).getLocationName());

        Address country = address(null, 0, 0);
        country.setCountryName("France");
        country.setCountryCode("FR");
        assertEquals("France", coder.toGeoCoderPoint(context, country).getLocationName());
        assertEquals(", FR", coder.toGeoCoderPoint(context, country).getAddress());

        Address lines = address(null, 0, 0);
        lines.setAddressLine(0, "Champ de Mars");
        lines.setAddressLine(1, "Paris");
        assertEquals("Champ de Mars, Paris", coder.toGeoCoderPoint(context, lines).getLocationName());
        assertEquals("", coder.toGeoCoderPoint(context, lines).getAddress());
    }
}

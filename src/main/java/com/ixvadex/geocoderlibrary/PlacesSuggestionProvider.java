/*
 * A read-only content provider that serves search suggestions to the platform search framework
 * from the prediction client. onCreate registers the suggest-query paths under the configured
 * authority and publishes suggestUri. query checks the selection argument and the URI, fetches
 * predictions and returns them as a MatrixCursor. insert, update and delete always throw.
 */
package com.ixvadex.geocoderlibrary;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import geocoding.AppConfig;

import java.util.ArrayList;

import logging.Logger;

public class PlacesSuggestionProvider extends ContentProvider {
	/**
	 * The column order matches the rows added in query: id, display text, and the reference passed
	 * back as the intent data id.
	 */
	private static final String[] suggestColumns = { BaseColumns._ID,
			SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };

	/**
	 * Static and set in onCreate, so getType and query rely on onCreate having run first.
	 */
	private static UriMatcher matcher;
	public static Uri suggestUri;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// we're only concerned with getting data out of this provider
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// Code 1 covers both the bare suggest path and the path with a trailing segment.
		if (matcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		return SearchManager.SUGGEST_MIME_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// we're only concerned with getting data out of this provider
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		// Uri authority to match against
		String authority = AppConfig.getProviderAuthority(getContext());

		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 1);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 1);

		// Uri for this local content provider
		suggestUri = Uri.parse("content://" + authority + "/search");

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Logger.debug("PlacesSuggestionProvider", " PlacesSuggestionProvider uri = " + uri);
		// A missing selection argument, or a query shorter than three characters, gives a null
		// cursor without any network call; "ne" returns null while "new" triggers a fetch.
		if(selectionArgs == null) {
			return null;
		}
		if(selectionArgs.length < 1) {
			return null;
		}
		String query = selectionArgs[0];
		if(query == null) {
			return null;
		}
		if(query.length() < 3) {
			return null;
		}
		Logger.debug("PlacesSuggestionProvider", " PlacesSuggestionProvider query = " + query);

		// The URI is checked only after the argument checks, so a short query on an unknown URI
		// returns null instead of throwing.
		if (matcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}

		Logger.debug("PlacesSuggestionProvider", "Search suggestions requested.");

		MatrixCursor cursor = new MatrixCursor(suggestColumns,1);
		
		PlacesApiClient api = new PlacesApiClient();
		ArrayList<PlacesAutoCompleteResult> predictions = api.fetchPredictions(query);
		if(predictions == null) {
			return null;
		}
		for (PlacesAutoCompleteResult prediction : predictions) {
			// Every row uses "1" as its _ID, so the id does not tell rows apart.
			cursor.addRow(new String[] { 
					"1",
					prediction.getDescription(),
					prediction.getReference()
			});
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// we're only concerned with getting data out of this provider
		throw new UnsupportedOperationException();
	}
}

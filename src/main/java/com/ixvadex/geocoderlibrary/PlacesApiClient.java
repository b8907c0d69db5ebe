/*
 * Fetches place predictions for a query from a fixed autocomplete web endpoint and turns the JSON
 * reply into PlacesAutoCompleteResult objects. fetchPredictions builds the URL, reads the whole
 * response body into a StringBuilder and hands it to parsePredictions. parsePredictions takes the
 * description and reference from each entry of the predictions array. Transport failures yield
 * null, while empty bodies yield an empty list.
 */
package com.ixvadex.geocoderlibrary;

import android.util.Log;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesApiClient {
	
	private ArrayList parsePredictions(StringBuilder jsonResults){
		if(jsonResults == null) {
			return new ArrayList(0);
		}
		
		String resultsString = jsonResults.toString();
		
		if(resultsString == null || resultsString.length() < 1) {
			return new ArrayList(0);
		}
		
		// A JSONException before the array is read leaves this null, so an empty list is returned.
		// An exception inside the loop instead returns the entries parsed up to that point.
		ArrayList resultList = null;
		
		try {

			// Create a JSON object hierarchy from the results
			JSONObject jsonObj = new JSONObject(resultsString);
			JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

			// Extract the Place descriptions from the results
			resultList = new ArrayList(predsJsonArray.length());
			for (int i = 0; i < predsJsonArray.length(); i++) {
				resultList.add(new PlacesAutoCompleteResult(predsJsonArray.getJSONObject(i).getString("description"),predsJsonArray.getJSONObject(i).getString("reference")));
			}
		} catch (JSONException e) {
			Log.e("AutoComlpleteAcme", "Cannot process JSON results String=" + resultsString, e);
			Log.e("AutoComlpleteAcme", "Cannot process JSON results", e);
		}
		
		if (resultList == null) {
			return new ArrayList(0);
		} else {
			return resultList;
		}
	}

	ArrayList fetchPredictions(String query) {
		StringBuilder builder = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			// The query is URL-encoded as UTF-8, so "new york" is sent as q=new+york.
			String encoded = URLEncoder.encode(query, "utf8");

			StringBuilder sb = new StringBuilder("http://autocomplete.example/autocomplete/v1/autocomplete.php");

			sb.append("?q=" + encoded);

			URL url = new URL(sb.toString());
			connection = (HttpURLConnection) url.openConnection();
			// On HttpURLConnection, getInputStream throws IOException both for connection failures
			// and for error status codes, and either case returns null below.
			InputStreamReader in = new InputStreamReader(connection.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				builder.append(buff, 0, read);
			}
			in.close();
		} catch (MalformedURLException e) {
			Log.e("AutoComlpleteAcme", "Error processing Places API URL", e);
			return null;
		} catch (IOException e) {
			Log.e("AutoComlpleteAcme", "Error connecting to Places API", e);
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return parsePredictions(builder);
	}
}

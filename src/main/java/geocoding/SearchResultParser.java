/*
 * A single static entry point turns the response text into GeoCoderPoints in the API's result
 * order, and a private helper unwraps each text field. Exceptions stay inside parse, so callers
 * always get a list and never null.
 */
package geocoding;

import android.util.Log;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of the World Weather Online search API:
 * {"search_api":{"result":[{"areaName":[{"value"}],"region":[{"value"}],"country":[{"value"}],
 * "latitude","longitude"}]}}. An answer without "search_api" (the API's "no match" error), an
 * empty answer or a malformed one gives the places read so far, or none.
 */
public class SearchResultParser {

	public static ArrayList<GeoCoderPoint> parse(String json) {
		ArrayList<GeoCoderPoint> points = new ArrayList<GeoCoderPoint>();
		if (json == null || json.length() < 1) {
			return points;
		}
		try {
			JSONObject searchApi = new JSONObject(json).optJSONObject("search_api");
			if (searchApi == null) {
				return points;
			}
			JSONArray results = searchApi.getJSONArray("result");
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				String name = value(result, "areaName");
				String region = value(result, "region");
				String country = value(result, "country");

				// A result without a numeric latitude or longitude throws here and ends the loop;
				// the points already added are kept.
				GeoCoderPoint point = new GeoCoderPoint(result.getDouble("latitude"), result.getDouble("longitude"));
				point.setLocationName(name);
				point.setCountryName(country);
				// For example, name "Paris", region "Ile-de-France" and country "France" give
				// "Paris, Ile-de-France, France". With no region the result is "Paris, France".
				point.setAddress(region.length() > 0 ? name + ", " + region + ", " + country : name + ", " + country);
				points.add(point);
			}
		} catch (JSONException e) {
			Log.e("AutoComlpleteAcme", "Cannot process JSON results String=" + json, e);
		}
		return points;
	}

	// The API wraps each text in [{"value": ...}]
	private static String value(JSONObject result, String key) throws JSONException {
		// A missing key or a value that is not an array counts as empty text. Only the first
		// element of the array is read.
		JSONArray values = result.optJSONArray(key);
		if (values == null || values.length() == 0) {
			return "";
		}
		return values.getJSONObject(0).getString("value");
	}
}

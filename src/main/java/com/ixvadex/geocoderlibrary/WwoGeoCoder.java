/*
 * Sends a URL-encoded query to the search endpoint on the configured geocoding host, reads the
 * full response body and passes it to SearchResultParser. URL or network errors return null;
 * otherwise the parser's result is returned. The connection is disconnected on every path.
 */
package com.ixvadex.geocoderlibrary;

import android.util.Log;

import geocoding.AppConfig;
import geocoding.SearchResultParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class WwoGeoCoder {
	String host = AppConfig.getGeocodingHost();

	/**
	 * Built once per instance, from the host that AppConfig returned when the instance was
	 * constructed.
	 */
	String searchUrl = "http://" + host + "/weather/v3/search.php";

	public ArrayList search(String query) {
		StringBuilder builder = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			String encoded = URLEncoder.encode(query, "utf8");

			StringBuilder sb = new StringBuilder(searchUrl);

			sb.append("?q=" + encoded);

			URL url = new URL(sb.toString());
			connection = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(connection.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			// Reads in chunks of 1024 characters until the end of the stream, so the whole body is
			// buffered before it is parsed.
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

		return SearchResultParser.parse(builder.toString());
	}
}

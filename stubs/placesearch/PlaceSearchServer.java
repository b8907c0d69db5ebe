/*
 * start() runs once: it loads the CSV rows, skipping blank and # lines, and serves both paths from
 * one handler on a system-chosen loopback port. find takes the last q parameter, lower-cased, and
 * matches place names by prefix, so an empty query finds nothing. The weather path answers with
 * search results, or with an error object when nothing matches. The other path answers with
 * predictions, which may be an empty list.
 */
package placesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the place-search web servers, which cannot be had here: the World Weather Online
 * search API (http://<geocoding.AppConfig.getGeocodingHost()>/weather/v3/search.php?q=) and the
 * autocomplete service (http://autocomplete.example/autocomplete/v1/autocomplete.php?q=). One local
 * HTTP server answers both in their JSON forms with the places of stubs/placesearch/places.csv
 * (read from the project directory) whose name starts with the query. start() also sets the JVM's
 * http.proxyHost/http.proxyPort to it, so the app's own URLs reach it unchanged.
 */
public class PlaceSearchServer {
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		final List<String[]> places = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/placesearch/places.csv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				places.add(line.split(","));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				List<String[]> found = find(places, exchange);
				try {
					boolean weather = exchange.getHttpContext().getPath().startsWith("/weather");
					answer(exchange, weather ? searchApi(found) : predictions(found));
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		};
		server.createContext("/weather/v3/search.php", handler);
		server.createContext("/autocomplete/v1/autocomplete.php", handler);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static List<String[]> find(List<String[]> places, HttpExchange exchange) {
		String query = "";
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String parameter : rawQuery.split("&")) {
				if (parameter.startsWith("q=")) {
					query = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8).trim().toLowerCase();
				}
			}
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String[] place : places) {
			if (query.length() > 0 && place[0].toLowerCase().startsWith(query)) {
				found.add(place);
			}
		}
		return found;
	}

	// {"search_api":{"result":[{"areaName":[{"value"}],"region":..,"country":..,"latitude","longitude"}]}},
	// or the API's error answer when nothing matches
	private static String searchApi(List<String[]> found) throws JSONException {
		if (found.isEmpty()) {
			JSONObject error = new JSONObject().put("msg", "Unable to find any matching weather location to the query submitted!");
			return new JSONObject().put("data", new JSONObject().put("error", new JSONArray().put(error))).toString();
		}
		JSONArray results = new JSONArray();
		for (String[] place : found) {
			results.put(new JSONObject().put("areaName", value(place[0])).put("region", value(place[1]))
					.put("country", value(place[2])).put("latitude", place[3]).put("longitude", place[4]));
		}
		return new JSONObject().put("search_api", new JSONObject().put("result", results)).toString();
	}

	private static JSONArray value(String text) throws JSONException {
		return new JSONArray().put(new JSONObject().put("value", text));
	}

	// {"predictions":[{"description","reference"}]}; the reference is the place's "lat,lon"
	private static String predictions(List<String[]> found) throws JSONException {
		JSONArray predictions = new JSONArray();
		for (String[] place : found) {
			predictions.put(new JSONObject().put("description", place[0] + ", " + place[1] + ", " + place[2])
					.put("reference", place[3] + "," + place[4]));
		}
		return new JSONObject().put("predictions", predictions).toString();
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

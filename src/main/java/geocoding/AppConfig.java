/*
 * Two static lookups: the host is a constant, while the authority is read from a string resource
 * through the given Context on every call.
 */
package geocoding;

import android.content.Context;

import com.ixvadex.MapsRuler2.R;

/**
 * Where the place search goes: the web search host and the places suggestion provider's authority.
 */
public class AppConfig {

	public static String getGeocodingHost() {
		return "geocoding.example";
	}

	public static String getProviderAuthority(Context context) {
		return context.getString(R.string.authority_places_suggestion_provider);
	}
}

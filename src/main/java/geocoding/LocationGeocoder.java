package geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds places by name through the platform geocoder. Throws IOException when the geocoding
 * service cannot be reached.
 */
public class LocationGeocoder {
	Context context;

	public LocationGeocoder(Context context) {
		this.context = context;
	}

	// Up to 5 matches, as the older GeoInfo.getAddressListByName asks for.
	public ArrayList<Address> findAddresses(String query) throws IOException {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		return new ArrayList<Address>(geocoder.getFromLocationName(query, 5));
	}
}

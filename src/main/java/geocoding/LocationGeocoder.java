/*
 * A thin subclass that exposes GeoInfo's name lookup under its own method name and passes the
 * query through unchanged.
 */
package geocoding;

import android.content.Context;
import android.location.Address;

import com.ixvadex.MapsRuler2Library.GeoInfo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Finds places by name through the platform geocoder: the lookup of GeoInfo (up to 5 matches, null
 * when the geocoding service cannot be reached). Its callers also catch IOException.
 */
public class LocationGeocoder extends GeoInfo {

	public LocationGeocoder(Context context) {
		super(context);
	}

	/**
	 * Returns the inherited method's list itself; nothing is filtered or copied here.
	 */
	public ArrayList<Address> findAddresses(String query) throws IOException {
		return getAddressListByName(query);
	}
}

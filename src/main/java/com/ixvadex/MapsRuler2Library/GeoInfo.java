/*
 * Turns place names into addresses and coordinates into address text through the platform
 * Geocoder, using the context given at construction and the default locale. Name lookups ask for
 * up to five results, optionally limited to a box given by two GeoPoints; the coordinate lookup
 * asks for one. The two position-message builders share the reverse lookup, keep its result in
 * geocodedadressText and shorten it to at most 60 characters. Geocoder IOExceptions are printed,
 * leaving an empty string or null as the result.
 */
package com.ixvadex.MapsRuler2Library;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoInfo {

	Context context;

	public GeoInfo(Context context) {
		this.context = context;

	}

	/**
	 * Overwritten by each position-message call with the last shortened address.
	 */
	String geocodedadressText = "";

	// get address By location name
	String getGeoCodeByAddress(String addressName) {

		String adressText = "";

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		List<Address> addressList;

		try {
			addressList = geocoder.getFromLocationName(addressName, 5);

			// Joins every address line of the first match, each followed by ", "; e.g. lines "Main
			// St" and "Springfield" give "Main St, Springfield, ". With no match the result stays
			// empty.
			if (addressList != null && addressList.size() > 0) {

				for (int i = 0; i <= addressList.get(0)
						.getMaxAddressLineIndex(); i++)
					adressText += addressList.get(0).getAddressLine(i) + ", ";

			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return adressText;

	}

	// get AddressList By location name
	public ArrayList<Address> getAddressListByName(String addressName) {

		// Stays null if the lookup throws.
		ArrayList<Address> addressList = null;

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		try {
			addressList = (ArrayList<Address>) geocoder.getFromLocationName(
					addressName, 5);

		} catch (IOException e1) {
			e1.printStackTrace();

		}

		return addressList;
	}

	// get AddressList By location name along with north east and south west
	// coordinates

	List<Address> getAddressListWithLocationByName(String addressName,
			GeoPoint lowerLeftGeoPoint, GeoPoint upperRightGeoPoint) {

		List<Address> addressList = null;

		// GeoPoint stores microdegrees, so dividing by 1E6 gives degrees, e.g. 41015137 becomes
		// 41.015137.
		double latLL = lowerLeftGeoPoint.getLatitudeE6() / 1E6;
		double lonLL = lowerLeftGeoPoint.getLongitudeE6() / 1E6;

		double latUR = upperRightGeoPoint.getLatitudeE6() / 1E6;
		double lonUR = upperRightGeoPoint.getLongitudeE6() / 1E6;

		Geocoder geoCoder = new Geocoder(context, Locale.getDefault());

		try {

			// The box is passed as lower-left then upper-right latitude and longitude, which
			// limits the search to that area.
			addressList = geoCoder.getFromLocationName(addressName, 5,
					latLL, lonLL, latUR, lonUR);

		} catch (IOException e1) {
			e1.printStackTrace();

		}

		return addressList;

	}

	String geoCodeByCoordinates(double xroundedLat, double xroundedLng) {

		// get Address from coordinates

		// variable for retrieved address
		String adressText = "";

		// Create a Geocoder object
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		// Retrieve list of addresses for selected location.
		List<Address> addresses = null;

		try {
			addresses = geocoder.getFromLocation(xroundedLat, xroundedLng, 1);

			if (addresses != null && addresses.size() > 0) {

				// Same joining as getGeoCodeByAddress, over the single requested result.
				for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
					adressText += addresses.get(0).getAddressLine(i) + ", ";

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return adressText;

	}

	String getEmailSmsMyPositionString(double xroundedLat,
			double xroundedLng) {

		String sms_body = "My Position:";

		// The map link is built from the raw coordinates, so it is present even when the reverse
		// lookup returns nothing.
		String googleMapsLink = "http://maps.google.com/maps?q=" + xroundedLat
				+ "," + xroundedLng;
		geocodedadressText = geoCodeByCoordinates(xroundedLat, xroundedLng);

		// The trailing ", " is trimmed to "," and a period is added; text over 60 characters keeps
		// its first 57 plus "...", e.g. 75 characters become 60.
		if (geocodedadressText != null && geocodedadressText.length() > 0) {
			geocodedadressText = geocodedadressText.trim();
			geocodedadressText = geocodedadressText + ".";
			if (geocodedadressText.length() > 60) {
				geocodedadressText = geocodedadressText.substring(0, 57)
						+ "...";
			}
		}

		// With no address the body is "My Position: " followed by a newline and the link.
		sms_body = sms_body + " " + geocodedadressText + "\n" + googleMapsLink;

		return sms_body;

	}
	
	String getEmailSmsMyPositionString_withoutMapsLink(double xroundedLat,
			double xroundedLng) {

		String sms_body = "My Position:";

		geocodedadressText = geoCodeByCoordinates(xroundedLat, xroundedLng);

		if (geocodedadressText != null && geocodedadressText.length() > 0) {
			geocodedadressText = geocodedadressText.trim();
			geocodedadressText = geocodedadressText + ".";
			if (geocodedadressText.length() > 60) {
				geocodedadressText = geocodedadressText.substring(0, 57)
						+ "...";
			}
		}

		// Same text as getEmailSmsMyPositionString, without the line break and link.
		sms_body = sms_body + " " + geocodedadressText ;

		return sms_body;

	}
	

}

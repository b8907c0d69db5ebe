/*
 * Turns a free-text place query into GeoCoderPoint results using the device geocoder. search asks
 * LocationGeocoder for addresses, tries once more when the first attempt yields no list, and maps
 * each Address through toGeoCoderPoint. That method derives a display name, a joined address line
 * and a short locality, area and country label.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.location.Address;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import geocoding.AppConfig;
import geocoding.LocationGeocoder;

import java.io.IOException;
import java.util.ArrayList;

import logging.Logger;

public class AndroidGeoCoder {
	String host = AppConfig.getGeocodingHost();

	String searchUrl = "http://" + host + "/weather/v3/search.php";

	public ArrayList search(Context locationContext, String query) {
		ArrayList searchResults = new ArrayList();

		ArrayList<Address> addressList = null;

		LocationGeocoder geo = new LocationGeocoder(locationContext);

		try {
			addressList = geo.findAddresses(query);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null list, whether from an exception or a null return, triggers exactly one more
		// attempt; an empty list is not retried.
		if(addressList == null) {
			// first attempt failed, try once more
			try {
				addressList = geo.findAddresses(query);
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null means both attempts failed, which is different from an empty list meaning the
		// lookup found no matches.
		if(addressList == null) {
			return null;
		}

		if (addressList.size() != 0) {
			for (Address a : addressList) {
				searchResults.add(toGeoCoderPoint(locationContext, a));
			}
		}

		return searchResults;
	}

	public GeoCoderPoint toGeoCoderPoint(Context locationContext, Address a) {

		int maxAddressLineIndex = a.getMaxAddressLineIndex();
		String name = "";
		String addressLong = "";
		for (int i = 0; i <= maxAddressLineIndex; i++) {
			addressLong += a.getAddressLine(i);
			if (i < maxAddressLineIndex) {
				addressLong += ", ";
			}
		}
		name = addressLong;
		// The name prefers locality, then feature name, then country name, and falls back to the
		// joined address lines.
		if (a.getLocality() != null) {
			name = a.getLocality();
		} else if (a.getFeatureName() != null) {
			name = a.getFeatureName();
		} else if (a.getCountryName() != null) {
			name = a.getCountryName();
		}

		GeoCoderPoint geoCoderPoint = new GeoCoderPoint(a.getLatitude(), a.getLongitude());

		geoCoderPoint.setCountryName(a.getCountryName());

		geoCoderPoint.setLocationName(name);

		geoCoderPoint.setAddressShort(addressLong);

		// For example, sub-locality "Soho", sub-admin area "Westminster" and country code "GB"
		// give "Soho, Westminster, GB". With the sub-admin area missing, the result reads "Soho, ,
		// GB".
		String address = "";
		if (a.getSubLocality() != null) {
			address += a.getSubLocality() + ", ";
		}
		if (a.getSubAdminArea() != null && a.getSubAdminArea().length() > 0) {
			address += a.getSubAdminArea();
		}
		if (a.getCountryCode() != null) {
			address += ", " + a.getCountryCode();
		}

		geoCoderPoint.setAddress(address);

		Logger.debug("AutoCompleteAcme",
				"getGeoPointByAndroidSearchResultList latitude=" + geoCoderPoint.getLatitude() + " longitude="
						+ geoCoderPoint.getLongitude());

		return geoCoderPoint;
	}
}

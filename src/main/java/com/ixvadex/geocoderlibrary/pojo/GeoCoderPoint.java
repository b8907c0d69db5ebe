/*
 * A plain holder whose position is fixed by the constructor and whose text fields are filled later
 * through setters, as SearchResultParser does.
 */
package com.ixvadex.geocoderlibrary.pojo;

/**
 * A place found by a search: its position, a display name and address, and its country.
 */
public class GeoCoderPoint {
	private double latitude;
	private double longitude;
	private String locationName;
	private String address;
	private String addressShort;
	private String countryName;

	/**
	 * Latitude and longitude have no setters, so a point keeps the position it was built with. The
	 * text fields stay null until they are set.
	 */
	public GeoCoderPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressShort(String addressShort) {
		this.addressShort = addressShort;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}

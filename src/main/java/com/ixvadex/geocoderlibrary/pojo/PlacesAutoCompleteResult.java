/*
 * An immutable pair of strings set once in the constructor. There are no setters, and each value
 * is whatever the caller passed, null included.
 */
package com.ixvadex.geocoderlibrary.pojo;

/**
 * One prediction of the autocomplete service: the text shown and the place's reference.
 */
public class PlacesAutoCompleteResult {
	private String description;
	private String reference;

	public PlacesAutoCompleteResult(String description, String reference) {
		this.description = description;
		this.reference = reference;
	}

	public String getDescription() {
		return description;
	}

	public String getReference() {
		return reference;
	}
}

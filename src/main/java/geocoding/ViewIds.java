/*
 * Three view ids copied from the app's R class into static constants, one for each view of a
 * suggestion row.
 */
package geocoding;

import com.ixvadex.MapsRuler2.R;

/**
 * The views of a suggestion row: the place's name and its address, and the image that the row
 * after the place predictions shows in their place.
 */
public class ViewIds {
	public static final int primaryText = R.id.primaryText;
	public static final int secondaryText = R.id.secondaryText;
	public static final int attributionImage = R.id.attributionImage;
}

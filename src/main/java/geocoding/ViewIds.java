package geocoding;

import com.ixvadex.MapsRuler2.R;

/**
 * The two text views of a suggestion row: the place's name and its address.
 */
public class ViewIds {
	public static final int primaryText = R.id.primaryText;
	public static final int secondaryText = R.id.secondaryText;
}

/*
 * Exposes the suggestion row's layout id as a single static constant.
 */
package geocoding;

import com.ixvadex.MapsRuler2.R;

/**
 * Layouts of the search suggestion lists.
 */
public class Layouts {
	public static final int suggestionRow = R.layout.list_item_autocomplete;
}

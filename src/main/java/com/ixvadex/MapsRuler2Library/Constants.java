/*
 * Holds names and flags that the rest of the app reads: the preferences file name, the log tag,
 * the search-suggestion authority, the database name, the pro switch and the numeric ids of each
 * distribution build.
 */
package com.ixvadex.MapsRuler2Library;

public class Constants {

	public static final String SHARED_PREFS_NAME="MapsRuler_Preferences";
	// Tag for logging
	public static final String LOG_TAG = "MapsRuler2";
	
	public static String getSuggestionProviderAuthority() {
	    return "com.ixvadex.MapsRuler2.SuggestionProvider";
	}
	
	
	/*
	 * DbAdapter Constants====================================================================
	 */
	public static final String DATABASE_NAME = "mapsruler2";
	
	//This must be set true for ProVersion==========================================================
	public static final boolean isProVersion =false;
	
	/**
	 * Id of the current build's distribution; its value 0 equals VERSION_PLAY_MARKET, and the ids
	 * from 4 to 7 are the Pro versions.
	 */
	public static final int VERSION_BUILD = 0;
	public static final int VERSION_PLAY_MARKET = 0;
	public static final int VERSION_AMAZON = 1;
	public static final int VERSION_AMAZON_KINDLE= 2;
	public static final int VERSION_NOOK= 3;
	public static final int VERSION_PLAY_MARKET_PRO = 4;
	public static final int VERSION_AMAZON_PRO = 5;
	public static final int VERSION_AMAZON_KINDLE_PRO = 6;
	public static final int VERSION_NOOK_PRO= 7;	

}

/*
 * Static helpers that answer app-wide ad questions: where the search suggestion authority string
 * comes from, whether personalized ads are allowed, whether gathered consent permits ad requests,
 * and whether the build counts as the full version.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvadex.MapsRuler2.R;

import helpers.ConsentManager;

public abstract class AdUtils {
    
   public static String getSearchSuggestionAuthority(Context c) {
       return c.getString(R.string.authority_search_suggestion_provider);
   }
    
    /**
     * Reads the flag from the private preferences file, and defaults to true when the key has
     * never been written.
     */
    public static boolean isPersonalizedAdsAllowed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "MapsRuler_Preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("isPersonalizedAdsAllowed", true);
    }
    
    /** Consent has been gathered and allows ad requests. */
    public static boolean canRequestAds(Context context) {
        return ConsentManager.getInstance(context).canRequestAds();
    }

    /** The pro version is the full version of the app. */
    public static boolean isProVersion() {
        return isFullVersion();
    }

    public static boolean isFullVersion() {
        // With this literal the lowered name contains "lite", so the method returns false and the
        // early returns in canShowAd and showInterstitial do not fire.
        String nameString = "googleLite".toLowerCase();
        return !(nameString.contains("free") || nameString.contains("lite"));
    }
}

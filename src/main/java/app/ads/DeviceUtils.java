/*
 * Static helpers that read device state through the Context passed in: the consent form, the
 * location switches, and pixel sizes taken from the current resources. None of them keeps state,
 * so every call reads the system values again and follows configuration changes.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import helpers.ConsentManager;

public class DeviceUtils {

    /** Shows the consent privacy options form over the activity. */
    public static void openPrivacyOptions(Activity activity) {
        ConsentManager.getInstance(activity).showPrivacyOptionsForm(activity);
    }

    /** Whether a provider that gives fixes (GPS or network) is enabled. */
    public static boolean isLocationAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks the GPS provider first and the network provider only if GPS is off.
        // isLocationEnabled below asks for the device-wide setting instead.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Whether the device's location setting is on. */
    public static boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled(
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The status bar's height in pixels, from the system dimension; 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, and the next line turns that into
        // a height of 0 rather than a failed lookup.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** dp to pixels at the display's density, rounded. */
    public static int dpToPx(Context context, int dp) {
        // At density 2.625, 16 dp gives 42.0, so 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A size in pixels scaled by the user's font scale setting, rounded. */
    public static int scale(Context context, int size) {
        // For example, size 14 at font scale 1.3 gives 18.2, which rounds to 18.
        return Math.round(size * context.getResources().getConfiguration().fontScale);
    }
}

/*
 * Computes once, at class load, a flag that is true only for matching models whose manufacturer is
 * Amazon.
 */
package ads.signals.internal;

import android.os.Build;

public abstract class DeviceChecks {
    static public final boolean isAmazonDevice;

    static {
        boolean matches = false;
        // Only specific Amazon models are matched.
        if ("Amazon".equals(Build.MANUFACTURER)) {
            String model = Build.MODEL;
            if ("".equals(model) || "".equals(model)) {
                matches = true;
            }
        }
        // The flag is final and set here only, so it never changes after the class loads.
        isAmazonDevice = matches;
    }
}

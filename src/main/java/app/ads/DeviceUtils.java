package app.ads;

import android.app.Activity;

import helpers.ConsentManager;

public class DeviceUtils {

    /** Shows the consent privacy options form over the activity. */
    public static void openPrivacyOptions(Activity activity) {
        ConsentManager.getInstance(activity).showPrivacyOptionsForm(activity);
    }
}

package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the consent helper around the consent SDK (one object with ia.g_2): attach() takes
 * the activity that consent forms would show over (consent here needs no form); the privacy options
 * form is a plain dialog.
 */
public class ConsentManager {
    public static ConsentManager getInstance(Context context) {
        return ia.g_2.f(context);
    }

    public void attach(Activity activity) {
    }

    public void showPrivacyOptionsForm(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Ads are shown with the consent given.")
                .setPositiveButton("Ok", null)
                .show();
    }
}

package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the consent helper around the consent SDK (one object with ia.g_2): it keeps the
 * activity that consent forms show over; the privacy options form is a plain dialog.
 */
public class ConsentManager {
    protected Activity activity;

    public static ConsentManager getInstance(Context context) {
        return ia.g_2.f(context);
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void showPrivacyOptionsForm(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Ads are shown with the consent given.")
                .setPositiveButton("Ok", null)
                .show();
    }
}

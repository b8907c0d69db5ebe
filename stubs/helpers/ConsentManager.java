/*
 * A singleton that ignores its Context; gatherConsent posts one main-thread callback that sets
 * canRequestAds and passes a FormError whose message is null.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.FormError;

/**
 * Stand-in for the consent helper around the consent SDK: gatherConsent answers on the main looper
 * with no error; then canRequestAds() is true. No privacy options form is required; attach() takes
 * the activity that consent forms would show over (consent here needs no form); the privacy options
 * form is a plain dialog.
 */
public class ConsentManager {
    private static ConsentManager instance;
    private boolean canRequestAds;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void gatherConsent(Activity activity, final OnConsentGatheringCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            canRequestAds = true;
            listener.consentGatheringComplete(new FormError());
        });
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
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

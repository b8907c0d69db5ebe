package ia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import helpers.ConsentManager;

/**
 * Stand-in for the consent SDK's consent manager: e() gathers consent, answering on the main
 * looper with no error; then d() (ads may be requested) is true. g(): no privacy options form is
 * required.
 */
public class g_2 extends ConsentManager {
    private static g_2 instance;
    private boolean canRequestAds;

    public interface OnConsentGatheringCompleteListener {
        void a(FormError error);
    }

    /** a() is the error message, null when there was no error. */
    public static class FormError {
        public String a() {
            return null;
        }
    }

    public static g_2 f(Context context) {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public void e(Activity activity, final OnConsentGatheringCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            canRequestAds = true;
            listener.a(new FormError());
        });
    }

    public boolean d() {
        return canRequestAds;
    }

    public boolean g() {
        return false;
    }
}

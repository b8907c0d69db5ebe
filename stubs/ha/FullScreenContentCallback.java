package ha;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ads SDK's full-screen ad callback: b() the ad was dismissed, e() it was shown. */
public class FullScreenContentCallback {
    public void b() {
    }

    public void e() {
    }

    /** What showing a full-screen ad reports here: shown now, dismissed on the main looper. */
    static void showAndDismiss(final FullScreenContentCallback callback) {
        if (callback == null) {
            return;
        }
        callback.e();
        new Handler(Looper.getMainLooper()).post(callback::b);
    }
}

package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ads SDK's full-screen ad callback. */
public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    /** What showing a full-screen ad reports here: shown now, dismissed on the main looper. */
    public static void showAndDismiss(final FullScreenContentCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        // Dismissal follows by itself here; a real ad waits for the user to close it.
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}

/*
 * Loading never fails and show dismisses at once; the SDK's ad can fail and waits to be closed.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the ads SDK's interstitial ad: loads without network and answers on the main looper
 * with an ad; show() reports it shown, then dismissed. The app sets showing while it shows.
 */
public class InterstitialAd {
    public boolean showing;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback.showAndDismiss(callback);
    }
}

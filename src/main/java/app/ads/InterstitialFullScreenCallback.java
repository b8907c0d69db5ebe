/*
 * Reacts to an interstitial appearing and disappearing by updating the shared static ad in
 * InterstitialAdManager. On dismissal it asks the manager to load a replacement, using the context
 * kept by the load callback.
 */
package app.ads;

import com.ixvadex.MapsRuler3Library.ApplicationMain;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialFullScreenCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;
    
    InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    
    // Ad dismissed: drop it and request the next one
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The flag is cleared before the field is nulled, because the ad is only reachable through
        // that static field.
        InterstitialAdManager.interstitialAd.showing = false;
        InterstitialAdManager.interstitialAd = null;
        // Subject to the one-minute request limit; if the request is blocked, the field stays null
        // until showInterstitial starts a load.
        loadCallback.manager.loadInterstitial(loadCallback.context);
    }
    
    // Ad shown
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        InterstitialAdManager.interstitialAd.showing = true;
        ApplicationMain.markFullscreenAdShown();
    }
}

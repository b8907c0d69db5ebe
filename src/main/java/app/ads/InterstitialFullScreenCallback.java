package app.ads;

import com.ixvadex.MapsRuler3Library.ApplicationMain;

import ha.FullScreenContentCallback;

class InterstitialFullScreenCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;
    
    InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    
    // Ad dismissed: drop it and request the next one
    @Override
    public void b() {
        super.b();
        // Field b flags the interstitial as currently showing
        InterstitialAdManager.interstitialAd.b = false;
        InterstitialAdManager.interstitialAd = null;
        loadCallback.manager.loadInterstitial(loadCallback.context);
    }
    
    // Ad shown
    @Override
    public void e() {
        super.e();
        InterstitialAdManager.interstitialAd.b = true;
        ApplicationMain.markFullscreenAdShown();
    }
}

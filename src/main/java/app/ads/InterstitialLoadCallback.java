/*
 * Receives the result of an interstitial request. On success it publishes the ad to
 * InterstitialAdManager's static field and attaches a full-screen callback. It passes itself to
 * that callback so the same manager and context can be reused for the next load.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.Logger;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager manager;
    final Context context;
    
    InterstitialLoadCallback(InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }
    
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Logger.log("MapsRuler2", "Google Ads Interstitial " + "onAdLoaded");
        manager.interstitialAd = interstitialAd;
        
        interstitialAd.setFullScreenContentCallback(
                new InterstitialFullScreenCallback(this));
    }
}

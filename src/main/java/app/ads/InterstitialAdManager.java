/*
 * Loads and shows a single interstitial ad, held in a static field that the load and full-screen
 * callbacks also write. loadInterstitial is limited to one request per minute and records the
 * request time. When the ad is dismissed, a callback clears the field and asks for another.
 * showInterstitial shows the cached ad, or starts a load when none is cached.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler3Library.ActivityAbstractAds;
import com.ixvadex.MapsRuler3Library.ApplicationMain;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.Logger;

public class InterstitialAdManager {
    Context context;
    /**
     * Set by InterstitialLoadCallback on load and nulled by InterstitialFullScreenCallback on
     * dismissal; null means nothing is ready to show.
     */
    public static InterstitialAd interstitialAd;
    private static InterstitialAdManager instance;
    private static long lastRequestTime = 0;
    
    public InterstitialAdManager(Context context){
        this.context = context;
    }
    
    /**
     * Creates one instance on first use; the context passed on that first call is kept for all
     * later loads made by showInterstitial.
     */
    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }
    
    public static void markRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }
    
    // At most one interstitial request per minute
    public static boolean canRequestInterstitial() {
        long now = System.currentTimeMillis();
        // Integer division floors to whole minutes: 59,999 ms gives 0 and blocks, while 60,000 ms
        // gives 1 and allows. While lastRequestTime is still 0, the first request is always
        // allowed.
        long minuteDifference = (now - lastRequestTime) / (1000 * 60);
        Logger.log("MapsRuler2", "ApplicationMain isInterstitalRequestOk  from last fullscreen ads REQUEST minuteDifference=" + minuteDifference);
        return minuteDifference >= 1;
    }
    
    public void loadInterstitial(Context context) {
        if (!canRequestInterstitial()) {
            Logger.log("MapsRuler2", "Google Ads Interstitial createAndLoadInterstitialAd isInterstitalRequestOk request not OK.");
            return;
        }
        AdRequest adRequest = ActivityAbstractAds.buildAdRequest(context);
        InterstitialAdLoadCallback interstitialAdLoadCallback =
                new InterstitialLoadCallback(this, context);
        String adUnitId = context.getString(R.string.admob_interstitial_home);
        InterstitialAd.load(context, adUnitId,
                adRequest, interstitialAdLoadCallback);
        // Stamps the time when the request is sent, not when it completes, so a failed load also
        // blocks retries for a minute.
        markRequestTime();
    }
    
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
    
    public void showInterstitial(Activity activity) {
        if (AdUtils.isFullVersion()) return;
        if (!ApplicationMain.isInterstitialShowOk()) return;
        
        // With no ad cached, this starts a load using the stored context instead of showing
        // anything this time.
        if (interstitialAd == null) {
            Logger.log("MapsRuler2", "ads The interstitial wasn't loaded yet.");
            loadInterstitial(context);
        } else {
            // Hides the banner inside linearLayoutForAd before the interstitial covers the screen.
            if (activity instanceof ActivityAbstractAds) {
                ActivityAbstractAds ads = (ActivityAbstractAds) activity;
                LinearLayout layout = (LinearLayout) ads.findViewById(R.id.linearLayoutForAd);
                View adView = ads.getAdChildView(layout);
                if (adView != null) {
                    adView.setVisibility(View.INVISIBLE);
                }
            }
            
            Logger.log("MapsRuler2", "ads The interstitial Show");
            interstitialAd.show(activity);
        }
    }
}

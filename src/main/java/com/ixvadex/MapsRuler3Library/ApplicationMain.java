/*
 * Application subclass that holds process-wide state: a foreground flag kept up to date by
 * ActivityLifecycleTracker callbacks, the time of the last full-screen ad used to space out
 * interstitials, and one AppOpenAdManager. The manager is created only in ad-supported builds and
 * stays null otherwise, which is why ActivityLoading checks it.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Application;

import app.ads.AdUtils;
import app.ads.AppOpenAdManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import logging.Logger;

public class ApplicationMain extends Application implements ActivityLifecycleTracker.LifecycleListener {

    public static boolean isAppInForeground;
    /**
     * The field starts at 0, so until markFullscreenAdShown is called the elapsed minutes are very
     * large and isInterstitialShowOk returns true.
     */
    private static long lastFullscreenAdTime;

    public static AppOpenAdManager appOpenManager;

    public static void markFullscreenAdShown() {
        lastFullscreenAdTime = System.currentTimeMillis();
    }

    public static boolean isInterstitialShowOk() {
        long minuteDifference;
        // Integer division truncates to whole minutes, so at least one full minute must pass:
        // 59,999 ms gives 0, which means false, and 60,000 ms gives 1, which means true.
        minuteDifference = (System.currentTimeMillis() - lastFullscreenAdTime) / (1000 * 60);

        Logger.debug("MapsRuler2", "ApplicationMain isInterstitalShowOk "
                + " from last fullscreen ads show" + " minuteDifference=" + minuteDifference);
        if (minuteDifference < 1) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPausedInBackground() {
        Logger.debug("MapsRuler2", "ApplicationMain  onApplicationPaused ");
        isAppInForeground = false;
    }

    @Override
    public void onLastActivityStopped() {
        Logger.debug("MapsRuler2", "ApplicationMain  onApplicationStopped ");
    }

    @Override
    public void onFirstActivityStarted() {
        Logger.debug("MapsRuler2", "ApplicationMain  onApplicationStarted ");
    }

    @Override
    public void onFirstActivityResumed() {
        isAppInForeground = true;
        Logger.debug("MapsRuler2", "ApplicationMain  onApplicationResumed ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tracker is registered before any activity starts, so it observes every activity
        // lifecycle in the process.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        if (!AdUtils.isFullVersion()) {

            // Initialize the ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The manager is created in onCreate, so it exists before any activity runs.
            appOpenManager = new AppOpenAdManager(this);
        }
    }
}

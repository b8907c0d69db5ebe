/*
 * Loads an app open ad and shows it whenever the app process returns to the foreground. The
 * constructor registers for process lifecycle events and for per-activity callbacks. The activity
 * callbacks keep currentActivity pointing at the latest started or resumed activity, and showing
 * needs that activity. On foreground, showAdIfAvailable either launches ActivityLoading or starts
 * a new load. showAd then shows the cached ad over the current activity, and the dismissal
 * callback clears the ad, requests the next one and finishes ActivityLoading.
 */
package app.ads;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler3Library.ActivityAbstractAds;
import com.ixvadex.MapsRuler3Library.ActivityLoading;
import com.ixvadex.MapsRuler3Library.ApplicationMain;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Date;

public class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
	
	/**
	 * Static and set while the app open ad is on screen, so canShowAd refuses a second show.
	 */
	private static boolean isShowingAd = false;
	private AppOpenAd appOpenAd = null;
	private AppOpenAd.AppOpenAdLoadCallback loadCallback;
	private final ApplicationMain application;
	private Activity currentActivity;
	/**
	 * Epoch milliseconds of the last successful load; it only matters while appOpenAd is non-null.
	 */
	private long loadTime = 0;
	/**
	 * Public and static; cleared just before a show and set to true once the ad is dismissed.
	 */
	public static boolean wasDismissed;
	
	public AppOpenAdManager(ApplicationMain application) {
		this.application = application;
		this.application.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}
	
	/**
	 * Compares the time elapsed since loadTime with the window. For 4 hours the limit is 4 ×
	 * 3,600,000 = 14,400,000 ms, so an ad loaded 14,399,999 ms ago still counts and one loaded
	 * exactly 14,400,000 ms ago does not.
	 */
	private boolean wasLoadedWithin(long hours) {
		long dateDifference = (new Date()).getTime() - this.loadTime;
		long numMilliSecondsPerHour = hours * 3600000;
		return (dateDifference < (numMilliSecondsPerHour));
	}
	
	/**
	 * Skips the request while a fresh ad is cached. Otherwise it starts an asynchronous load whose
	 * callback stores the ad and stamps loadTime. A failed load only logs, leaving appOpenAd
	 * unchanged so the next foreground tries again.
	 */
	public void loadAd() {
		if (isAdAvailable()) {
			return;
		}
		
		loadCallback =
				new AppOpenAd.AppOpenAdLoadCallback() {
					@Override
					public void onAdLoaded(AppOpenAd ad) {
						AppOpenAdManager.this.appOpenAd = ad;
						AppOpenAdManager.this.loadTime = (new Date()).getTime();
						Log.d("AppOpenManager", "AppOpenManager onAdLoaded ");
					}
					
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d("AppOpenManager", "AppOpenManager onAdFailedToLoad " + loadAdError.getMessage());
					}
				};
		AdRequest request = ActivityAbstractAds.buildAdRequest(this.application);
		String adUnitId = this.application.getResources().getString(R.string.admob_open_ads);
		AppOpenAd.load(
				application.getApplicationContext(), adUnitId, request, loadCallback);
	}
	
	// An app open ad is considered usable for 4 hours after loading
	public boolean isAdAvailable() {
		return appOpenAd != null && wasLoadedWithin(4);
	}
	
	/**
	 * Every check must pass: not the full version, the interstitial show check in ApplicationMain
	 * allows it, the current activity is not an ad activity, no interstitial is showing, no app
	 * open ad is showing, and a fresh ad is cached.
	 */
	public boolean canShowAd() {
		if (AdUtils.isFullVersion()) return false;
		
		if (!ApplicationMain.isInterstitialShowOk()) return false;
		
		if (currentActivity.getClass().getSimpleName().contains("AdActivity")) {
			return false;
		}
		
		InterstitialAd interstitialAd = InterstitialAdManager.getInstance(application).getInterstitialAd();
		
		// Field b flags the interstitial as currently showing
		if (interstitialAd != null && interstitialAd.showing) {
			return false;
		}
		
		if (isShowingAd) {
			return false;
		}
		
		if (!isAdAvailable()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Does not show the ad itself: it launches ActivityLoading in a new task with a fade. Only
	 * when no fresh ad exists does it start a load instead.
	 */
	public void showAdIfAvailable() {
		if (canShowAd()) {
			Log.d("MapsRuler2", "Will show ad.");
			Bundle options =
					ActivityOptions.makeCustomAnimation(
							currentActivity, android.R.anim.fade_in, android.R.anim.fade_out)
							.toBundle();
			Intent intent = new Intent(currentActivity, ActivityLoading.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			wasDismissed = false;
			currentActivity.startActivity(intent, options);
		} else {
			if (!this.isAdAvailable()) {
				Log.d("AppOpenManager", "Can not show AppOpen ad.");
				loadAd();
			}
		}
	}
	
	/**
	 * Re-checks canShowAd because the state may have changed since ActivityLoading was launched.
	 */
	public void showAd() {
		if (!canShowAd()) {
			return;
		}
		
		FullScreenContentCallback fullScreenContentCallback =
				new FullScreenContentCallback() {
					// Ad dismissed
					@Override
					public void onAdDismissedFullScreenContent() {
						wasDismissed = true;
						// Dropping the used ad makes isAdAvailable false, so the loadAd call below
						// really requests a new one.
						appOpenAd = null;
						isShowingAd = false;
						loadAd();
						Log.d("AppOpenManager",
								"AppOpenManager onAdDismissedFullScreenContent currentActivity is " +
										"currentActivity " + AppOpenAdManager.this.currentActivity.getClass());
						// Closes the ActivityLoading screen that showAdIfAvailable opened.
						if (currentActivity instanceof ActivityLoading) {
							currentActivity.finish();
						}
					}
					
					// Ad shown
					@Override
					public void onAdShowedFullScreenContent() {
						wasDismissed = false;
						// Reports the full-screen show to ApplicationMain; the interstitial
						// callback reports the same event.
						ApplicationMain.markFullscreenAdShown();
						isShowingAd = true;
					}
				};
		wasDismissed = false;
		appOpenAd.show(currentActivity, fullScreenContentCallback);
	}
	
	/**
	 * Fired by ProcessLifecycleOwner when the whole app comes to the foreground, not on each
	 * activity start.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		showAdIfAvailable();
		Log.d("AppOpenManager", "onStart");
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
		// Clears the reference only if the destroyed activity is still the current one, so a newer
		// activity is not lost.
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		currentActivity = activity;
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
	
	}
}

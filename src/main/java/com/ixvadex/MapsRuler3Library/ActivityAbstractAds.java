/*
 * Base activity that gathers ad consent and starts the ads SDK, but only in builds that are not
 * the full version. onCreate first runs the remote-config setup of its superclass and then
 * requestConsentInfo. That method can reach initializeMobileAds both at once and from the consent
 * callback; SDK initialization then calls onAdsReady, which attaches the ConsentManager and calls
 * loadAds. The static helpers buildConsentDebugSettings and buildAdRequest both read the test
 * device ids from the resource array, and other screens use showPrivacyOptions. onResume reveals
 * an invisible ad view after a delay, and getAdHeight reports the space kept for the banner.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2.R;

import app.ads.AdUtils;
import helpers.ConsentManager;
import app.ads.DeviceUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;

import logging.Logger;

import java.util.Arrays;

public class ActivityAbstractAds extends ActivityAbstractRemoteConfig {
    boolean adLoadPending = false;

    /**
     * loadAds returns at once while this field is null, and this class never assigns it itself.
     */
    public LinearLayout adContainer;

    private ConsentManager consentManager;

    /**
     * Builds the consent debug settings.
     */
    public static ConsentDebugSettings.Builder buildConsentDebugSettings(Context context) {
        ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(context);

        // Each entry in the resource array is registered as a hashed test device; an empty array
        // leaves the builder with no test devices.
        String[] test_device_ids = context.getResources().getStringArray(R.array.test_device_ids);

        for (int i=0; i < test_device_ids.length; i++) {
            debugSettingsBuilder.addTestDeviceHashedId(test_device_ids[i]);
        }

        return debugSettingsBuilder;
    }

    /**
     * Builds a ad request.
     */
    public static AdRequest buildAdRequest(Context context) {
        boolean canRequestAds = AdUtils.canRequestAds(context);

        String[] test_device_ids = context.getResources().getStringArray(R.array.test_device_ids);
        // setRequestConfiguration applies to the whole MobileAds SDK, so each call to
        // buildAdRequest replaces the process-wide test device list before the request is built.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(
                Arrays.asList(test_device_ids)).build());
        AdRequest.Builder builder = new AdRequest.Builder();

        // The two branches differ only in the extra builder.setNonPersonalized() call, which is
        // made when AdUtils.canRequestAds is false.
        if (canRequestAds) {
            return builder.build();
        } else {
            builder.setNonPersonalized();
            return builder.build();
        }
    }

    public static void showPrivacyOptions(Activity act) {
        ActivityAbstractAds.buildConsentDebugSettings(act).setDebugGeography(ConsentDebugSettings.DebugGeography.UNKNOWN);

        // The privacy options form itself is opened through DeviceUtils with this activity.
        DeviceUtils.openPrivacyOptions(act);
    }

    private void onAdsReady(LinearLayout linearLayoutForAd)
    {
        ConsentManager cm = ConsentManager.getInstance(this);
        cm.attach(this);
        loadAds();
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-version builds skip consent and ad setup entirely; super.onCreate has already
        // started the remote config fetch.
        if (!AdUtils.isFullVersion())
        {
            requestConsentInfo(adContainer);
        }

    }

    protected void onResume() {
        super.onResume();

        if (!AdUtils.isFullVersion())
        {
            // if the ad view was invisible bring it forward after 3 seconds
            final LinearLayout linearLayoutForAd = (LinearLayout)findViewById(R.id.linearLayoutForAd);
            // getAdChildView returns null when the layout is missing or has no children, so
            // screens without an ad container skip the reveal.
            final View adChild = getAdChildView(linearLayoutForAd);
            if (adChild != null && adChild.getVisibility() == View.INVISIBLE) {
                // Only an INVISIBLE child is scheduled; a GONE child stays hidden. The Runnable
                // runs on the UI thread through the view's handler.
                adChild.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adChild.setVisibility(View.VISIBLE);
                    }
                }, 3000);
            }
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

	public void loadAds() {
        if (adContainer == null) {
            return;
        }
        if (AdUtils.isFullVersion()) {
            return;
        }
    }

    public View getAdChildView(LinearLayout linearLayoutForAd) {
        if (linearLayoutForAd != null) {
            if (linearLayoutForAd.getChildCount() > 0) {
                return linearLayoutForAd.getChildAt(0);
            }
        }
        return null;
    }

    /** Height in pixels kept for the banner in the ad container: a 50 dp banner, none in the full version. */
    public int getAdHeight() {
        if (AdUtils.isFullVersion()) {
            return 0;
        }
        // The 50 dp banner height is scaled by screen density and rounded; for example, density
        // 2.625 gives 131.25, which rounds to 131 px.
        return Math.round(50 * getResources().getDisplayMetrics().density);
    }

	public int getAdStatus() {
		if (!AdUtils.isFullVersion()) {
		}
		return 0;
	}

    public void initializeMobileAds(LinearLayout linearLayoutForAd) {
        // The anonymous listener may capture linearLayoutForAd because the parameter is never
        // reassigned, so it is effectively final.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                onAdsReady(linearLayoutForAd);
            }
        });
    }

    // show a consent form and prompt for consent
    public void requestConsentInfo(LinearLayout linearLayoutForAd) {
        // The ConsentManager singleton is fetched with the application context, so it does not
        // hold on to this activity.
        consentManager = ConsentManager.getInstance(getApplicationContext());

        // The callback runs three independent steps after consent gathering: it logs any error
        // message, starts ad initialization if ads are now allowed, and invalidates the options
        // menu so the menu is rebuilt with a privacy entry.
        consentManager.gatherConsent(this, error -> {
            // Consent has been gathered.
            if (error.getMessage() != null) {
                Logger.error("MapsRuler2", String.format("%s: %s", error.getMessage(),
                                error.getMessage()));
            }

            // Consent has been gathered.
            if (consentManager.canRequestAds()) {
                initializeMobileAds(linearLayoutForAd);
            }

            // add show privacy options to the menu
            if (consentManager.isPrivacyOptionsRequired()) {
                invalidateOptionsMenu();
            }
        });

        // If canRequestAds() is already true, initializeMobileAds can run here and again from the callback.
        // onAdsReady must therefore tolerate being called more than once.
        if (consentManager.canRequestAds()) {
            initializeMobileAds(linearLayoutForAd);
        }
    }


}

/*
 * Checks the ad setup that ActivityAbstractAds drives: before consent no ads may be requested and
 * requests are non-personalised, while creating a screen leads to loadAds being called once and to
 * personalised requests. AdsScreen replaces loadAds with a counter so no real ad load runs. A
 * second test checks that remote-config defaults are copied into the app's preferences.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixvadex.MapsRuler2.AppTestRunner;

import app.ads.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ActivityAbstractAdsTest {

    /** Counts the ad loads that onAdsReady starts. */
    public static class AdsScreen extends ActivityAbstractAds {
        /**
         * Raised by loadAds on the main thread and read only after the looper has been idled.
         */
        int adLoads;

        @Override
        public void loadAds() {
            adLoads++;
        }
    }

    @Test
    public void consentLeadsToAdsSetupAndPersonalisedRequests() {
        Context context = RuntimeEnvironment.getApplication();
        // Read straight from the application context: at test start nothing has allowed ad
        // requests yet.
        assertFalse(AdUtils.canRequestAds(context));
        assertTrue(ActivityAbstractAds.buildAdRequest(context).nonPersonalized);

        AdsScreen screen = Robolectric.buildActivity(AdsScreen.class).create().get();
        // The path to loadAds runs as posted main-thread work, so the looper must be idled before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.adLoads);
        assertTrue(AdUtils.canRequestAds(context));
        assertFalse(ActivityAbstractAds.buildAdRequest(context).nonPersonalized);
    }

    @Test
    public void remoteConfigDefaultsReachThePreferences() {
        Robolectric.buildActivity(ActivityAbstractRemoteConfig.class).create();
        // The defaults reach the preferences through posted work as well, hence the idle before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE);
        // a key missing from the config reads false: true comes from R.xml.remote_config_defaults
        assertTrue(preferences.getBoolean("isActiveFullAdsStartApp", false));
        assertTrue(preferences.getBoolean("isActiveFullAdsSettings", false));
        assertTrue(preferences.getBoolean("isActiveFullAdsDayDetails", false));
    }
}

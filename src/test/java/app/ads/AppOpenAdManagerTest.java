/*
 * Drives the app-open ad through real activity lifecycles. Each trip to the background and back is
 * what asks the manager to show an ad, and a shown ad appears as a started ActivityLoading intent.
 * Time limits are met by moving the app's time stamps into the past instead of waiting.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.TestTime;
import com.ixvadex.MapsRuler3Library.ActivityLoading;
import com.ixvadex.MapsRuler3Library.ApplicationMain;
import com.ixvadex.MapsRuler3Library.LegalActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** One test only: androidx.startup sets ProcessLifecycleOwner going once a JVM, for the first test's app. */
@RunWith(AppTestRunner.class)
public class AppOpenAdManagerTest {

    /**
     * Idling the main looper for a second lets ProcessLifecycleOwner's delayed stop dispatch run,
     * so the app counts as backgrounded before the screen comes back.
     */
    private static void toBackgroundAndBack(ActivityController<?> screen) {
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().resume();
    }

    @Test
    public void comingToTheForegroundShowsAFreshAdThroughActivityLoading() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppOpenAdManager manager = ApplicationMain.appOpenManager;

        // the first start loads an ad and shows none
        ActivityController<LegalActivity> screen = Robolectric.buildActivity(LegalActivity.class).setup();
        // getNextStartedActivity also removes the intent it returns, so each later check sees only
        // the starts made since the previous check.
        assertNull(app.getNextStartedActivity());
        assertTrue(manager.isAdAvailable());

        // none while an interstitial shows
        InterstitialAdManager.interstitialAd = new InterstitialAd();
        InterstitialAdManager.interstitialAd.showing = true;
        toBackgroundAndBack(screen);
        assertNull(app.getNextStartedActivity());

        InterstitialAdManager.interstitialAd = null;
        // each return, a minute after the last full-screen ad, shows an ad through ActivityLoading;
        // on dismissal it finishes and the next ad is loaded
        for (int visit = 0; visit < 2; visit++) {
            // This is backdated on every visit because showing an ad takes a new stamp, as the
            // false isInterstitialShowOk result below shows.
            TestTime.backdate(ApplicationMain.class, null, "lastFullscreenAdTime", 61_000);
            toBackgroundAndBack(screen);
            Intent loading = app.getNextStartedActivity();
            assertEquals(ActivityLoading.class.getName(), loading.getComponent().getClassName());
            ActivityController<ActivityLoading> loadingScreen =
                    Robolectric.buildActivity(ActivityLoading.class, loading).setup();
            // Setting up ActivityLoading is enough for the ad to show and be dismissed within the
            // test, so all four checks hold right after setup.
            assertFalse(ApplicationMain.isInterstitialShowOk());
            assertTrue(AppOpenAdManager.wasDismissed);
            assertTrue(loadingScreen.get().isFinishing());
            assertTrue(manager.isAdAvailable());
            loadingScreen.pause().stop().destroy();
        }

        // a screen destroyed after the next one resumed leaves the next one current
        Robolectric.buildActivity(LegalActivity.class).setup();
        // The older screen is destroyed only after the new one has resumed, and showAdIfAvailable
        // must still start ActivityLoading from the new one.
        screen.pause().stop().destroy();
        TestTime.backdate(ApplicationMain.class, null, "lastFullscreenAdTime", 61_000);
        manager.showAdIfAvailable();
        assertEquals(ActivityLoading.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // an ad is usable for 4 hours after loading
        TestTime.backdate(AppOpenAdManager.class, manager, "loadTime", 4 * 3_600_000L - 60_000);
        assertTrue(manager.isAdAvailable());
        TestTime.backdate(AppOpenAdManager.class, manager, "loadTime", 61_000);
        assertFalse(manager.isAdAvailable());
    }
}

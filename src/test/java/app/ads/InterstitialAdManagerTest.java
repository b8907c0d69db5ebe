/*
 * Exercises the interstitial manager through its static state. The loaded ad and the last request
 * time are statics, so each test clears the ad and sets the request time itself. Load and
 * dismissal callbacks only take effect when the main looper is idled, which is how the tests step
 * through each stage.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler2.TestTime;
import com.ixvadex.MapsRuler3Library.ActivityAbstractAds;
import com.ixvadex.MapsRuler3Library.ApplicationMain;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.android.gms.ads.interstitial.InterstitialAd;

@RunWith(AppTestRunner.class)
public class InterstitialAdManagerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null instance targets the static field, and each call makes the stamp older by millis on
     * top of any earlier backdate.
     */
    private static void backdateLastRequest(long millis) throws Exception {
        TestTime.backdate(InterstitialAdManager.class, null, "lastRequestTime", millis);
    }

    @Test
    public void showInterstitialLoadsThenShowsThenReloads() throws Exception {
        ActivityController<ActivityAbstractAds> controller = Robolectric.buildActivity(ActivityAbstractAds.class).setup();
        ActivityAbstractAds screen = controller.get();
        // The container gets the id R.id.linearLayoutForAd, and its one child is the view whose
        // visibility the checks below follow.
        LinearLayout adContainer = new LinearLayout(screen);
        adContainer.setId(R.id.linearLayoutForAd);
        View banner = new View(screen);
        adContainer.addView(banner);
        screen.setContentView(adContainer);
        InterstitialAdManager manager = InterstitialAdManager.getInstance(screen.getApplicationContext());

        // nothing loaded (the manager's statics outlive a test): the first call requests an ad
        InterstitialAdManager.interstitialAd = null;
        backdateLastRequest(61_000);
        manager.showInterstitial(screen);
        // The first call only requests an ad; the ad stays null until the load callback runs when
        // the looper is idled.
        assertNull(manager.getInterstitialAd());
        idle();
        InterstitialAd ad = manager.getInterstitialAd();
        assertNotNull(ad);

        // loaded: shown over the hidden banner
        backdateLastRequest(61_000);
        manager.showInterstitial(screen);
        assertTrue(ad.showing);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(ApplicationMain.isInterstitialShowOk());

        // dismissed: dropped and the next one loaded
        idle();
        assertFalse(ad.showing);
        assertNotNull(manager.getInterstitialAd());
        assertNotSame(ad, manager.getInterstitialAd());

        // the banner comes back 3 seconds after the screen resumes
        controller.pause().resume();
        // Advancing three seconds after resume runs the delayed task that makes the banner visible
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void atMostOneRequestAMinute() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialAdManager manager = InterstitialAdManager.getInstance(context);
        InterstitialAdManager.interstitialAd = null;
        // Stamps the current time, so the load below falls inside the minute, requests nothing and
        // leaves the ad null after idling.
        InterstitialAdManager.markRequestTime();
        manager.loadInterstitial(context);
        idle();
        assertNull(manager.getInterstitialAd());

        // A stamp 59,000 ms back is still too recent; another 1,500 ms makes 60,500 ms, which is
        // allowed, so the limit lies between the two.
        backdateLastRequest(59_000);
        assertFalse(InterstitialAdManager.canRequestInterstitial());
        backdateLastRequest(1_500);
        assertTrue(InterstitialAdManager.canRequestInterstitial());
        manager.loadInterstitial(context);
        idle();
        assertNotNull(manager.getInterstitialAd());
        // The successful load stamped a fresh request time, so the next request is blocked again.
        assertFalse(InterstitialAdManager.canRequestInterstitial());
    }
}

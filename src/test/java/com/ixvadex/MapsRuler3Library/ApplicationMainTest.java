/*
 * Covers ApplicationMain's process-wide state: the app-open manager made at start, the foreground
 * flag that follows activity lifecycles, the rule that ActivityLifecycleTracker reports only the
 * whole app's comings and goings, and the one-minute spacing of full-screen ads. All of it is
 * static, so the tests read it straight off the class. The tracker is fed callbacks by hand with
 * null activities, which shows it counts calls rather than looking at the activities.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.TestTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class ApplicationMainTest {

    @Test
    public void startSetsUpAdsAndFollowsForeground() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationMain);
        assertNotNull(ApplicationMain.appOpenManager);

        ActivityController<LegalActivity> screen = Robolectric.buildActivity(LegalActivity.class).setup();
        assertTrue(ApplicationMain.isAppInForeground);
        // The only screen leaving and coming back toggles the static flag, with no other screen
        // involved.
        screen.pause().stop();
        assertFalse(ApplicationMain.isAppInForeground);
        screen.restart().resume();
        assertTrue(ApplicationMain.isAppInForeground);
    }

    @Test
    public void trackerReportsOnlyTheWholeAppsComingAndGoing() {
        final List<String> events = new ArrayList<>();
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(new ActivityLifecycleTracker.LifecycleListener() {
            public void onFirstActivityStarted() { events.add("started"); }
            public void onLastActivityStopped() { events.add("stopped"); }
            public void onPausedInBackground() { events.add("background"); }
            public void onFirstActivityResumed() { events.add("resumed"); }
        });
        tracker.onActivityStarted(null);
        tracker.onActivityResumed(null);
        assertEquals(Arrays.asList("started", "resumed"), events);

        // one screen opens another: pause A, start and resume B, stop A
        tracker.onActivityPaused(null);
        tracker.onActivityStarted(null);
        tracker.onActivityResumed(null);
        tracker.onActivityStopped(null);
        assertEquals(2, events.size());

        // the last screen goes away, then comes back
        tracker.onActivityPaused(null);
        tracker.onActivityStopped(null);
        tracker.onActivityStarted(null);
        tracker.onActivityResumed(null);
        assertEquals(Arrays.asList("started", "resumed", "background", "stopped", "started", "resumed"), events);
    }

    @Test
    public void fullScreenAdsAtMostOnceAMinute() throws Exception {
        // Marking stores the current time, so an immediate check fails; the two backdates add up
        // to 60.5 s, past one minute, while 59 s alone is not enough.
        ApplicationMain.markFullscreenAdShown();
        assertFalse(ApplicationMain.isInterstitialShowOk());
        TestTime.backdate(ApplicationMain.class, null, "lastFullscreenAdTime", 59_000);
        assertFalse(ApplicationMain.isInterstitialShowOk());
        TestTime.backdate(ApplicationMain.class, null, "lastFullscreenAdTime", 1_500);
        assertTrue(ApplicationMain.isInterstitialShowOk());
    }
}

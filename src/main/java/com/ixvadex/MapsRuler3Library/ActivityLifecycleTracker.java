package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and resumed activities across the whole app to report when it comes to the
 * foreground or goes to the background.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	private int startedCount;
	private int resumedCount;
	private boolean paused;

	private LifecycleListener listener;

	public interface LifecycleListener {
		void onFirstActivityStarted();

		void onLastActivityStopped();

		void onPausedInBackground();

		void onFirstActivityResumed();
	}

	public ActivityLifecycleTracker(LifecycleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// Do nothing
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Do nothing
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Set on every pause and cleared by the next resume or stop, so it marks a pause not yet
		// followed by either.
		paused = true;
		resumedCount--;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Notify only when nothing was resumed and no pause came just before
		if (resumedCount == 0 && !paused && listener != null) {
			listener.onFirstActivityResumed();
		}
		paused = false;
		resumedCount++;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		// Do nothing
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// The count is checked before the increment, so this fires when it goes from 0 to 1.
		if (startedCount == 0 && listener != null) {
			listener.onFirstActivityStarted();
		}
		startedCount++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The last started activity is stopping; a preceding pause with nothing
		// resumed is reported separately
		if (startedCount == 1 && listener != null) {
			if (paused && resumedCount == 0) {
				listener.onPausedInBackground();
			}
			listener.onLastActivityStopped();
		}
		paused = false;
		// Decremented after the check, so startedCount == 1 above means this stop brings it to 0.
		startedCount--;
	}
}

/*
 * All methods are empty; Flurry's agent records and uploads sessions.
 */
package com.flurry.android;

import android.content.Context;

/** Stand-in for the Flurry analytics agent, a service not rebuilt here: sessions are accepted and nothing is sent. */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}

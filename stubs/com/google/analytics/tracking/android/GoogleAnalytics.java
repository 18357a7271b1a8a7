/* Stand-in for Google Analytics (analytics service, not rebuilt): hands out trackers that log the page. */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Makes a new Tracker on every call, even for the same id, whereas Google Analytics hands back
	 * the tracker it already made for that id.
	 */
	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}

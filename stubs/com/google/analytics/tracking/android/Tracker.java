/* Stand-in for Google Analytics' Tracker (analytics service, not rebuilt): logs each tracked page. */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Only logs the id and page; Google Analytics' Tracker sends a page view hit to its servers.
	 */
	public void trackView(String page) {
		Log.i("Analytics", trackingId + " " + page);
	}
}

/* Stand-in for the MADNET ad SDK's ImageActivity (ad service, not rebuilt): only its location updater is called. */
package com.mad.ad;

import android.content.Context;

import unnamed.LocationTrackerFactory;

public class ImageActivity {

	public static class LocationUpdater {
		private final Context context;

		private LocationUpdater(Context context) {
			this.context = context;
		}

		public static LocationUpdater getInstance(Context context) {
			return new LocationUpdater(context);
		}

		public void requestUpdate() {
			LocationTrackerFactory.createTracker(context);
		}
	}
}

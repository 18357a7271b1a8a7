/* Stand-in for the AdMob SDK's AdView (ad service, not rebuilt): a plain placeholder strip; loadAd answers no ad. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {

	/**
	 * adSize and adUnitId are ignored; AdMob's AdView uses them to size and request its ad.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setText("Реклама");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * Empty body: unlike AdMob's, nothing is requested, so no ad or callback ever follows.
	 */
	public void loadAd(AdRequest request) {
	}
}

/*
 * Creates an AdMob smart banner for the given activity, sizes it for a vertical LinearLayout,
 * starts loading an ad and returns the view for the caller to add to its layout.
 */
package com.belraria;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mad.ad.AdMobMadAdapter;

public class AdMediatorClass {
	
	/// admob
	public static String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	/// adlab
	private static final String ADLAB_PUBLISHER_ID = "YOUR_ADLAB_PUBLISHER_ID";
	
	// mad
	private static String MAD_PUBLISHER_ID = "YOUR_MAD_PUBLISHER_ID";
	private static String ADMOB_MEDIATION_ID = "YOUR_ADMOB_MEDIATION_ID";
	
	AdMobMadAdapter madAdapter = null;
	AdView adView = null;
	Activity mActivity = null; 
	
	public AdView getAdBlock(Activity activity) {
		mActivity = activity;
		
			try {
				// A failure here is only printed, which leaves adView as it was (null on a new
				// instance), and that value is what the method returns.
				adView = new com.google.ads.AdView(mActivity, AdSize.SMART_BANNER, ADMOB_PUBLISHER_ID);
				// A zero height with weight 0.13 makes the parent give the banner a share of its
				// leftover height instead of the banner's measured height.
				LinearLayout.LayoutParams adViewParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				adViewParam.weight = 0.13F;
				adViewParam.gravity = Gravity.CENTER;
				adView.setGravity(Gravity.BOTTOM);
				adView.setLayoutParams(adViewParam);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			AdRequest adRequest = new AdRequest();	
			try {
				adView.loadAd(adRequest);
			} catch (Exception e) {
				e.toString();
			}
		
		return adView;
	}
}

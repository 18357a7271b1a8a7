/* Stand-in for the AdMob SDK's CustomEventBannerListener (ad service, not rebuilt). */
package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * Lacks AdMob's onPresentScreen, onDismissScreen and onLeaveApplication callbacks.
 */
public interface CustomEventBannerListener {

	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();
}

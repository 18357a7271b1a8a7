/* Stand-in for the MADNET ad SDK's OrmmaView (ad service and renderer, not rebuilt): holds the banner it is given and draws nothing. */
package com.mad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mad.ad.simple.BannerLayout;

import unnamed.AdElement;

public class OrmmaView extends View {

	private BannerLayout.AdListener adListener;
	private AdElement banner;

	public OrmmaView(Context context) {
		super(context);
	}

	public OrmmaView(Context context, String spaceId, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(BannerLayout.AdListener listener) {
		adListener = listener;
	}

	public void removeAdListener() {
		adListener = null;
	}

	public void loadBanner(AdElement element) {
		banner = element;
	}

	public void reset() {
		banner = null;
	}

	public void clearView() {
		invalidate();
	}

	public String getOriginalUrl() {
		return banner == null ? null : banner.getUrl();
	}
}

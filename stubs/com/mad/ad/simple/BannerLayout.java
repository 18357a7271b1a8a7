/* Stand-in for the MADNET ad SDK's BannerLayout (ad service, not rebuilt): the banner view with its options and listener type. */
package com.mad.ad.simple;

import android.content.Context;

import com.mad.ad.AdResponseStatus;
import com.mad.ad.Dimension;

import unnamed.AdViewConfig;
import unnamed.BannerView;

public class BannerLayout extends BannerView {

	public interface AdListener {
		void onReady();

		void onResize();

		void onExpand();

		void onResizeClose();

		void onExpandClose();

		void onClick();

		void onGetResponse(AdResponseStatus status);
	}

	private final AdViewConfig options;

	public BannerLayout(Context context, Dimension dimension) {
		super(context, dimension);
		options = new AdViewConfig(dimension);
	}

	public AdViewConfig getOptions() {
		return options;
	}

	public void collapse() {
	}
}

/* Stand-in for the MADNET ad SDK's AdStaticView (ad service, not rebuilt): a BannerLayout whose loading is run by the project's BannerLayoutController. */
package com.mad.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mad.ad.simple.BannerLayout;

import unnamed.AdViewConfig;
import unnamed.BannerLayoutController;
import unnamed.BannerListener;

public class AdStaticView extends BannerLayout {

	private final BannerLayoutController controller;
	private boolean closeButtonShown;
	private ImageButton closeButton;

	public AdStaticView(Context context, Dimension dimension, String spaceId, boolean testmode) {
		super(context, dimension);
		getOptions().spaceId = spaceId;
		getOptions().testMode = testmode;
		controller = new BannerLayoutController(this);
	}

	public void addWrapperListener(BannerListener listener) {
		controller.addBannerListener(listener);
	}

	public void setListener(BannerLayout.AdListener listener) {
		controller.setAdListener(listener);
	}

	public void showBanners(AdRequest request) {
		getOptions().setRequest(request);
		controller.loadBanners(0);
	}

	public Long getDuration() {
		return getOptions().duration;
	}

	public void setDuration(Long duration) {
		getOptions().duration = duration;
	}

	public String getSpaceId() {
		return getOptions().spaceId;
	}

	public void setSpaceId(String spaceId) {
		getOptions().spaceId = spaceId;
	}

	public void setTestmode(boolean testmode) {
		getOptions().testMode = testmode;
	}

	public boolean isCurrentlyAnimated() {
		return false;
	}

	public void dismiss() {
		controller.destroy();
	}

	public void pause() {
		controller.pause();
	}

	public void resume() {
		controller.resume();
	}

	public static AdViewConfig getSettings(AdStaticView view) {
		return view.getOptions();
	}

	public static void setCloseButtonShown(AdStaticView view, boolean shown) {
		view.closeButtonShown = shown;
	}

	public static ImageButton getCloseButton(AdStaticView view) {
		return view.closeButton;
	}

	public static void setCloseButton(AdStaticView view, ImageButton button) {
		view.closeButton = button;
	}

	public static ImageButton createCloseButton(final AdStaticView view) {
		ImageButton button = new ImageButton(view.getContext());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.dismiss();
			}
		});
		return button;
	}

	public static View getCloseButtonView(AdStaticView view) {
		return view.closeButton;
	}

	public static View getCloseButtonChild(AdStaticView view) {
		return view.closeButton;
	}

	public static ViewGroup.LayoutParams getCloseButtonParams(AdStaticView view) {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}

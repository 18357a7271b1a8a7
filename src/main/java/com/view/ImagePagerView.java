/*
 * A pager sized to full width and the R.dimen.h height, with a negative page margin of -30 × x
 * (for example -60 at x = 2) so that neighbouring pages overlap. It is filled by an
 * ImagePagerAdapter built with the same x.
 */
package com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.belraria.R;

import java.util.List;

public class ImagePagerView extends ViewPager {

	private static double VIEW_H = 233;
	private static double PAGE_MARGIN = -30;
	private Context context;
	private List<String> imgURL;
	private double x;
	
	public ImagePagerView(Context context, List<String> data, double x) {
		super(context);
		this.context = context;
		this.imgURL = data;
		this.x = x;
		initView();
		setAdapter(imgURL);
	}

	private void initView() {
		ViewGroup.LayoutParams pagerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.h));
		super.setPageMargin((int)(ImagePagerView.PAGE_MARGIN*x));
		super.setLayoutParams(pagerParams);
	}

	/**
	 * Overloads ViewPager.setAdapter rather than overriding it, taking URLs instead of an adapter.
	 */
	private void setAdapter(List<String> data) {
		super.setAdapter(new ImagePagerAdapter(data, context, x));
	}

}

/*
 * Pager adapter for an inline image strip. Each page inflates item_pager_img, gives its image a
 * fixed grey background and side margins scaled by x, and starts an asynchronous ImageLoader load
 * of that page's URL. Page views also serve as the keys PagerAdapter uses, so destroyItem removes
 * the view and isViewFromObject compares by equality.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belraria.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	Context context;
	List<String> images;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Each adapter keeps the x it was built with.
	 */
	private double x;
	/**
	 * Base side margin, before scaling by x.
	 */
	private static double MARGIN = 17;
	private static String BACK_COLOR = "#4f5052";

	public ImagePagerAdapter(List<String> images, Context context, double x) {
		this.x = x;
		this.context = context;
		this.images = images;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.drom_no_car)
				.showImageForEmptyUri(R.drawable.drom_no_car).resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is not attached on inflation; it is added to the pager explicitly below once it
		// is configured.
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_img, container, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageViewPagerImg);
        imageView.setBackgroundColor(Color.parseColor(BACK_COLOR));
        // The cast succeeds only while the ImageView's parent in item_pager_img is a FrameLayout,
        // and the margins change the params object the view already holds.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
        // The result is truncated to an int: x = 1.5 gives 17 × 1.5 = 25.5, so 25 pixels on each
        // side.
        params.rightMargin = (int)(ImagePagerAdapter.MARGIN*x);
        params.leftMargin = (int)(ImagePagerAdapter.MARGIN*x);
		imageLoader.displayImage(images.get(position), imageView, options);
		((ViewPager) container).addView(imageLayout, 0);
		return imageLayout;
	}
}

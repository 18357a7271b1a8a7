/*
 * Full-screen image browser. onCreate reads a list of image URLs and a start index from the
 * launching intent, builds a HackyViewPager as the whole content view, and fills it through the
 * inner adapter, which shows each URL in a zoomable PhotoView loaded by the shared ImageLoader.
 * initControlls must run before initControllsParams, because the second uses the pager that the
 * first creates.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belraria.BaseActivity;
import com.belraria.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerActivity extends BaseActivity {
	List<String> mImageList;
	ViewPager mPager;
	ImagePagerAdapter mAdapter;
	int nCurrentItem = 0;
	DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to the first page when the caller passes no index.
		nCurrentItem = intent.getIntExtra("current_item", 0);
		mImageList = intent.getExtras().getStringArrayList("img_list");

		initControlls();
		initControllsParams();
		
		// The pager itself is the content view, so no layout resource is inflated.
		setContentView(mPager);
	}

	@Override
	public void showProgressBar() {
	}

	@Override
	public void showRetryDialog() {
	}

	@Override
	public void showResult() {
	}

	@Override
	public void initControlls() {
		mPager = new HackyViewPager(this);
		mPager.setBackgroundResource(R.drawable.background);
	}

	@Override
	public void initControllsParams() {
		mPager.setAdapter(new ImagePagerAdapter(mImageList, this));
		mPager.setCurrentItem(nCurrentItem);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		Context context;
		List<String> images;
		ImageLoader imageLoader;
		DisplayImageOptions options;

		public ImagePagerAdapter(List<String> images, Context context) {
			this.context = context;
			this.images = images;
			// ImageLoader is a process-wide singleton, and init configures it with default
			// settings for this context.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
			initOptions();
		}

		private void initOptions() {
			// Shows the placeholder drawable while loading and for an empty URI, clears the view
			// before each load, leaves the image unscaled, and caches images in memory and on
			// disk.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.drom_no_car)
					.showImageForEmptyUri(R.drawable.drom_no_car).resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.NONE).cacheInMemory(true).cacheOnDisc(true).build();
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
			// instantiateItem returns the page view itself as the key, so a page matches only its
			// own view.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The load is asynchronous, and the placeholder fills the view until the image
			// arrives.
			imageLoader.displayImage(images.get(position), photoView, options);
			((ViewPager) container).addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

	}
}

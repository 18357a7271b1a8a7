/*
 * Base activity with the same title, analytics and ad-layout helpers as BaseActivity, except that
 * getAds adds the existing adView field instead of building a new banner. A subclass has to store
 * a view in adView before calling initAds(true), because the field starts as null.
 * setActivityTitle and initAds use findViewById, so setContentView must run first.
 */
package com.belraria;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

public abstract class BaseActivity2 extends Activity {
	
	protected ProgressBar mProgressBar;
	protected Button mButtonRetry;
	protected LinearLayout mRetryDailog;
	protected LinearLayout mLayoutAds;
	protected AdView adView = null;
	protected TextView mTextViewTop = null;
	protected RelativeLayout mLayoutTop = null;
	protected String mLink = null;
	protected boolean mMyButtonLocker = false;	

	public abstract void initControlls();
	public abstract void initControllsParams();
	public abstract void showRetryDialog();
	public abstract void showProgressBar();
	public abstract void showResult();
	
	protected void setActivityTitle(String value){
		initTop();
		if(mTextViewTop != null){
			mTextViewTop.setText(value);
		}
	}
	
	private void initTop(){
		
		mLayoutTop = (RelativeLayout) findViewById(R.id.RelativeLayoutTop);
		mTextViewTop = (TextView) findViewById(R.id.textViewTop);
		
	}
	
	public void initAds(boolean value) {
		if (value) {
			mLayoutAds = (LinearLayout) findViewById(R.id.LinearLayoutAds);
			if (mLayoutAds != null) {				
				getAds();				
			}
		}
	}
	
	protected void initAnalytic(String value) {
		new Analytics().Init(this, value);
	}
	
	private void getAds() {
		// Any exception from addView is caught and discarded, and the screen carries on without a
		// banner.
		try {
			mLayoutAds.addView(adView);
		} catch (Exception e) {
			e.toString();
		}
	}
}

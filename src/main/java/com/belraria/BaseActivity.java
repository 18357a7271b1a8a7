/*
 * Shared base for screens that declares the controls and display hooks subclasses implement. It
 * finds the top bar to set a title, adds a freshly built AdMediatorClass banner into the ads
 * layout, and reports a page view through Analytics. setActivityTitle and initAds look views up
 * with findViewById, so setContentView must run before them.
 */
package com.belraria;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

public abstract class BaseActivity extends Activity {
	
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
		// When the layout has no textViewTop, the title is skipped without an error.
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
		mLayoutAds.addView(new AdMediatorClass().getAdBlock(this));
	}
	
}

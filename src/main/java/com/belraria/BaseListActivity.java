/*
 * Adds list, adapter and paging fields to BaseActivity and implements its three display states as
 * exclusive visibility switches over the progress bar, the list and the retry panel. initControlls
 * must assign mProgressBar, mListView and mRetryDailog before any show method runs.
 */
package com.belraria;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	protected TextView mTextViewTop;
	protected RelativeLayout mLayoutTop;
	protected ListView mListView;
	protected BaseAdapter mAdapter;
	protected String mNextLink = null;
	protected boolean mAddLocker = false;

	public abstract void addMore();
	public abstract void onButtonRetryClick(View view);
	
	@Override
	public void showProgressBar() {
		
		// INVISIBLE, unlike GONE, keeps each hidden view's space in the layout, so switching
		// between states does not reflow the screen.
		mProgressBar.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);
		mRetryDailog.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void showRetryDialog() {
		
		mProgressBar.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.INVISIBLE);
		mRetryDailog.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void showResult() {
		
		mProgressBar.setVisibility(View.INVISIBLE);
		mListView.setVisibility(View.VISIBLE);
		mRetryDailog.setVisibility(View.INVISIBLE);
		
	}
	
}

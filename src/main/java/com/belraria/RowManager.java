/*
 * Controls one list row that can be in one of four visual states: loading spinner, "more" label,
 * category header, or its content layout. The constructor looks up the child views once, and each
 * show method then sets the visibility of all of them together, so a single call fully replaces
 * the previous state. The category text view and category layout are null-checked everywhere, so a
 * row layout may lack them. The "more" label, progress bar and content layout have no such checks,
 * so every row must contain them.
 */
package com.belraria;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RowManager {
	private TextView mTextViewCategorie;
	private TextView mTextViewMore;
	private ProgressBar mProgressBar;
	private LinearLayout mContentLayout;
	private RelativeLayout mLayoutCategorie;
	
	
	/**
	 * Changes the height on the existing params object; the cast requires the category layout's
	 * params to be RelativeLayout params. A fractional value is truncated, so 73.9 becomes 73.
	 */
	public void setLayoutH(double h){
		if (mLayoutCategorie == null)
			return;
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mLayoutCategorie.getLayoutParams();
		layoutParam.height = (int)h;
	}
	
	/**
	 * Replaces the content layout's params with wrap-content width and fill-parent height,
	 * dropping any earlier sizing.
	 */
	public void setLayoutDefaultH(){
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mContentLayout.setLayoutParams(layoutParam);
	}
	
	public RowManager(View row){
		mTextViewCategorie = (TextView)row.findViewById(R.id.textViewCategorie);
		mTextViewMore = (TextView)row.findViewById(R.id.textViewShowMore);
		mProgressBar = (ProgressBar)row.findViewById(R.id.progressBar);
		mContentLayout = (LinearLayout)row.findViewById(R.id.LinearLayoutContent);
		mLayoutCategorie = (RelativeLayout)row.findViewById(R.id.RelativeLayoutCategorie);
	}
	
	public void showRowContent(){
		if (mTextViewCategorie != null)
			mTextViewCategorie.setVisibility(View.GONE);
		if (mLayoutCategorie != null)
			mLayoutCategorie.setVisibility(View.GONE);
		mTextViewMore.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
	}
	
	public void showProgressBar(){
		if (mTextViewCategorie != null)
			mTextViewCategorie.setVisibility(View.GONE);
		if (mLayoutCategorie != null)
			mLayoutCategorie.setVisibility(View.VISIBLE);
		mTextViewMore.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE, so the hidden content still takes up its space while the
		// spinner shows.
		mContentLayout.setVisibility(View.INVISIBLE);
	}
	
	public void showMore(double X){
		if (mTextViewCategorie != null)
			mTextViewCategorie.setVisibility(View.GONE);
		if (mLayoutCategorie != null)
			mLayoutCategorie.setVisibility(View.VISIBLE);
		mTextViewMore.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.GONE);
		// X is used as a size in density-independent pixels, so the label scales with screen
		// density.
		mTextViewMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)X);
		mTextViewMore.setText("Еще..." );
	}
	
	public void showCategory(String name, double X){
		if (mTextViewCategorie != null)
			mTextViewCategorie.setVisibility(View.VISIBLE);
		if (mLayoutCategorie != null)
			mLayoutCategorie.setVisibility(View.VISIBLE);
		mTextViewMore.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.GONE);
		if (mTextViewCategorie != null) {
			mTextViewCategorie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)X);
			// The name is wrapped in <u> and parsed as HTML to underline it, so any markup inside
			// the name is also interpreted; a down arrow follows it.
			mTextViewCategorie.setText(Html.fromHtml("<u>" + name + "</u>"+" ↓"));
			mTextViewCategorie.setTextColor(Color.BLACK);
		}
		if (mLayoutCategorie != null)
			mLayoutCategorie.setBackgroundResource(R.drawable.drom_categorie);
	}
}

/*
 * Binds a list of NewsListItem to rows inflated from news_list_row. For each position, getView
 * gives the item a RowManager on the row, then shows either the "more" row or the date, title,
 * image, views and comments. The row's views are held in fields that initRowViews reassigns for
 * every bind, so the setters act on the row bound last and must run after it. Images load through
 * Universal Image Loader with a stub drawable and memory and disc caching.
 */
package com.news;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belraria.AppVaribles;
import com.belraria.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class NewsListAdapter extends BaseAdapter implements ListAdapter{ 

	private List<NewsListItem> items;
	private TextView mTextViewDate;
	private TextView mTextViewTitle;
	protected TextView mTextViewViews;
	private TextView mTextViewComments;
	protected ImageView mImageViewPic;
	protected Context context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	/**
	 * The list is kept by reference; the activity appends to the same list and calls
	 * notifyDataSetChanged, so getCount sees new rows without a new adapter.
	 */
	public NewsListAdapter(Context context, List<NewsListItem> items){
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();   
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		initOptions();
	}

	/**
	 * drom_no_car shows while loading and for an empty URI; resetViewBeforeLoading clears a
	 * recycled row's old image before the new one arrives.
	 */
	private void initOptions(){
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.drom_no_car)
		.showImageForEmptyUri(R.drawable.drom_no_car)			
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)		
		.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView is reused, and a row is inflated only when none is given.
		View row = convertView;

		if (row == null){ 
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.news_list_row, null);
		}

		final NewsListItem item = (NewsListItem)getItem(position);
		// Rebuilt on every bind because a recycled row may now show a different item; the activity
		// later reads item.rowViewsManager to show progress on the more row.
		item.initRowManager(row);		
		initRowViews(row);

		if(item.isCategoty()){			
			item.rowViewsManager.showMore(AppVaribles.nNewsNextTextSize);
			item.rowViewsManager.setLayoutH(context.getResources().getDimension(R.dimen.nNewsNextItemH));

		}else{
			item.rowViewsManager.showRowContent();	            
			setDateTextSize(AppVaribles.nNewsDateTextSize);
			setDateTextColor(Color.GRAY);
			setDateText(item.getDate());
			setTitleTextSize(AppVaribles.nNewsTitleTextSize);
			setTitleTextColor(Color.parseColor(AppVaribles.DROM_LINK_COLOR));
			setTitleText(cut(item.getTitle()));
			imageLoader.displayImage(item.getImg(), mImageViewPic, options);
			setViewsText(item.getViews());
			setViewsTextColor(Color.GRAY);
			setViewsTextSize(AppVaribles.nNewsDateTextSize);
			setCommentsText(item.getCommentsCount());
			setCommentsTextColor(Color.GRAY);
			setCommentsTextSize(AppVaribles.nNewsDateTextSize);	  	    		  
		}

		return row;
	}

	/**
	 * Must run before any of the setters below, since they all write through these fields.
	 */
	protected void initRowViews(View row){
		mTextViewDate = (TextView)row.findViewById(R.id.textViewDate);
		mTextViewTitle = (TextView)row.findViewById(R.id.textViewTitle);
		mImageViewPic = (ImageView)row.findViewById(R.id.imageViewImg);
		mTextViewViews = (TextView)row.findViewById(R.id.textViewViews);
		mTextViewComments = (TextView)row.findViewById(R.id.textViewComments);		
	}

	protected void setTitleText(String text){
		mTextViewTitle.setText(text);
	}

	protected void setTitleTextColor(int color){
		mTextViewTitle.setTextColor(color);
	}

	protected void setTitleTextSize(double sizedp){
		mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) sizedp);
	}

	protected void setDateText(String text){
		mTextViewDate.setText(text);
	}

	protected void setDateTextColor(int color){
		mTextViewDate.setTextColor(color);
	}

	protected void setDateTextSize(double sizedp){
		mTextViewDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) sizedp);
	}

	protected void setCommentsText(String text){
		mTextViewComments.setText(text);
	}

	protected void setCommentsTextColor(int color){
		mTextViewComments.setTextColor(color);
	}

	protected void setCommentsTextSize(double sizedp){
		mTextViewComments.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) sizedp);
	}

	protected void setViewsText(String text){
		mTextViewViews.setText(text);
	}

	protected void setViewsTextColor(int color){
		mTextViewViews.setTextColor(color);
	}

	protected void setViewsTextSize(double sizedp){
		mTextViewViews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) sizedp);
	}

	/**
	 * Titles over 50 characters keep their first 50 plus "..."; a 60-character title becomes 53
	 * characters, while one of exactly 50 is returned unchanged.
	 */
	protected String cut(String src){
		if (src.length() > 50){
			char[]ch = new char[50];
			src.getChars(0, 50, ch, 0);
			src = new String(ch)+"...";
		}
		return src;
	}
}

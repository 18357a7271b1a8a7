/*
 * Data for one row of the news list: either a news entry with date, title, image, link, views and
 * comments, or a category row marked by the category flag, which the list treats as a "more" row.
 * Setters store values as given.
 */
package com.news;

import android.view.View;

import com.belraria.RowManager;

public class NewsListItem {	
	
	/**
	 * Public and replaced on each adapter bind, so it points to the row view the item was last
	 * bound to.
	 */
	public RowManager rowViewsManager = null;

	private boolean category = false;
	private String date = null;
	private String title = null;
	private String img = null;
	private String newsLink = null;
	private String commentsCount = null;
	private String views = null;
	private int categoryId = -1;

	public NewsListItem(){		
	}

	/**
	 * Builds a category item with its title and id set at once.
	 */
	public NewsListItem(String name, int id){
		title = name;
		category = true;
		categoryId = id;
	}	
	
	public void initRowManager(View row){		
		rowViewsManager = new RowManager(row);
	}

	public void setCategoryId(int id){
		categoryId = id;
	}

	public void isCategory(boolean c){
		category = c;
	}

	public boolean isCategoty(){
		return category;
	}

	public void setCommentsCount(String c_count){
		commentsCount = c_count;
	}

	public void setViews(String v){
		views = v;
	}

	public void setDate(String d){
		date = d;		
	}

	public void setTitle(String t){
		title = t;
	}

	public void setImg(String i){
		img = i;
	}

	public void setNewsLink(String l){
		newsLink = l;
	}

	public String getDate(){
		return date;
	}

	public String getTitle(){
		return title;
	}

	public String getImg(){
		return img;
	}

	public String getNewsLink(){
		return newsLink;
	}

	public String getCommentsCount(){
		return commentsCount;
	}

	public String getViews(){
		return views;
	}

	public int getCategoryId(){
		return categoryId;
	}
}

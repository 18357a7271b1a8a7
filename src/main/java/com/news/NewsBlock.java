/*
 * Mutable holder for one news article: title, date, comment count, a main image link, a list of
 * image links and a list of DromNewsItem content pieces. Each setter stores the given reference as
 * is and each getter returns it, so every field stays null until its setter runs.
 */
package com.news;

import java.util.List;

public class NewsBlock {
	private String mCommentCount = null;
	private String mTitle = null;
	private String mDate = null;
	private String mNewsImage = null;	
	private List<String> mImgLinks = null;
	List<DromNewsItem> mNewsBlockList = null;
	
	public void setNewsBlockList(List<DromNewsItem> block_list){
		mNewsBlockList = block_list;
	}
	
	public void setNewsImage(String li){
		mNewsImage = li;
	}
	
	public void setImgLinks(List<String> img_links){
		mImgLinks = img_links;
	}
	
	public void setDate(String date){
		mDate = date;
	}
	
	public void setTitle(String title){
		mTitle = title;
	}
	
	public void setCommentCount(String comment_count){
		mCommentCount = comment_count;
	}
	
	public String getNewsImage(){
		return mNewsImage;
	}
	
	public String getTitle(){
		return mTitle;
	}	
	
	public String getDate(){
		return mDate;
	}	
	
	public String getCommentCount(){
		return mCommentCount;
	}	
	
	public List<String> getImages(){		
		return mImgLinks;
	}
	
	public List<DromNewsItem> getNewsBlockList(){
		return mNewsBlockList;
	}
}

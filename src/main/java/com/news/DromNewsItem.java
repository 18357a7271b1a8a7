/*
 * Holds one piece of news content: a text, an image link, a view type and a font type, all set
 * once in the constructor and read back through getters.
 */
package com.news;

public class DromNewsItem {	
	String viewText = null;
	String imgLink = null;
	public static final int TYPE_IMG = 0x00000000;
	public static final int TYPE_TXT = 0x00000001;
	public static final int TYPE_TXT_LINKED = 0x00000002;
	Integer viewType = null;
	Integer fontType = null;
	
	public DromNewsItem(String text,String link,Integer viewtype,Integer font_type){
		fontType = font_type;
		viewType = viewtype;
		
		viewText = text;
		imgLink = link;
	}
	
	public String getText(){
		return viewText;
	}
	
	public String getImgLink(){
		return imgLink;
	}
	
	/**
	 * Unboxes viewType, so an item built with a null viewtype fails here.
	 */
	public int getViewType(){
		return viewType.intValue();
	}
	
	/**
	 * This unboxes, so the item must have been built with a non-null font_type.
	 */
	public int getFontType(){
		return fontType.intValue();
	}
}

package com.belraria;

/**
 * Shared settings. The n-prefixed sizes are base values that Main multiplies by the factor from
 * StarterClass.getX.
 */
public class AppVaribles {

	public static String GA_ID = "UA-XXXXXXXX-X";	
	/**
	 * Passed to Color.parseColor, so it must stay in #RRGGBB or #AARRGGBB form.
	 */
	public static String DROM_LINK_COLOR = "#2283c8";
	/**
	 * Connect and read timeout of the page loads, in ms. Jsoup takes 0 as no limit at all, so a
	 * server that stops answering would keep a load waiting for ever.
	 */
	public static int TIMEOUT = 10000;
	
	public static int nLogoH = 50;
	public static int nLogoW = 201;
	public static int nLogoCaseH = 110;
	public static int nLogoMarginLeft = 10; 
	
	public static int nItemH = 75;
	public static int nItemTextSzie = 23;
	public static int nItemTextMarginLeft = 25;
	public static int nListMarginLeft = 7;
	
	public static int nNewsNextTextSize = 19;
	public static int nNewsNextItemH = 50;
	public static int nNewsTopTextSize = 18;
	public static int nNewsTopTextMarginLeft = 15;
	public static int nNewsTopH = 45;
	public static int nNewsDateTextSize = 13;
	public static int nNewsTitleTextSize = 17;
	public static int nNewsMarginBody = 10;
	
	public static int nNewsBlockNormalTextSize = 17;
	public static int nNewsBlockItalianTextSize = 15;
	public static int nNewsBlockDateTextSize = 15;
	public static int nNewsBlockTitleTextSize = 22; 
}

/*
 * Reports one page view to Google Analytics: Init gets the shared GoogleAnalytics instance, asks
 * it for the tracker of AppVaribles.GA_ID and tracks the given page path. The public constants are
 * the page paths that callers pass in.
 */
package com.belraria;

import android.content.Context;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class Analytics {

	/// analytics params
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	// analytics context
	public static String TRAVELS_VIEWER = "/TRAVELS_VIEWER";
	public static String TRAVELS_LIST = "/TRAVELS_LIST";
	public static String DROM_MAIN = "/DROM_MAIN";
	public static String NEWS_LIST = "/NEWS_LIST";
	public static String NEWS_VIEWER = "/NEWS_VIEWER";
	public static String ARTICLES_LIST = "/ARTICLES_LIST";
	public static String AUTO_LIST = "/AUTO_LIST";
	public static String AUTO_CARD = "/AUTO_CARD";
	public static String COMMENTS_VIEWER = "/COMMENTS_VIEWER";
	public static String EXIT_BUTTON = "/EXIT_BUTTON";
	public static String ABOUT_BUTTON = "/ABOUT_BUTTON";
	public static String RATE_BUTTON = "/RATE_BUTTON";
	
	/// init Analytics and track the given page view
	public void Init(Context context, String page){
		
		// Any exception from getting the tracker or tracking the view is caught and shown as a
		// long toast instead of reaching the caller.
		try {
			mGaInstance = GoogleAnalytics.getInstance(context);
			mGaTracker = mGaInstance.getTracker(AppVaribles.GA_ID);
			mGaTracker.trackView(page);			
		} catch (Exception e) {
			Toast.makeText(context, "Error: Analytics init", Toast.LENGTH_LONG).show();
		}
		
	}
	
}

/*
 * Keeps one shared Context and a static screen scale factor x that other code reads directly. The
 * constructor stores the context and computes x at once. If that computation fails, the previous
 * value, 1.5 at first, is kept and the error text is passed to Analytics.
 */
package com.belraria;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class StarterClass {
	
	private static Context context;
	public static double x=1.5;
	
	public StarterClass(Context cl) {
		context = cl;
		getX(context);
	}
	
	/**
	 * Returns true for portrait, false for landscape, and true for any other value or when an
	 * exception is thrown.
	 */
	public static boolean getScreenOrientation(){
		boolean bOrientationVertical = true;
		try{
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				bOrientationVertical = true;
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				bOrientationVertical = false;
			}
		}catch (Exception e) {
			e.toString();
		}
		return bOrientationVertical;
	}
	
	/**
	 * The first context given is kept; later ones are ignored.
	 */
	public static double getX(Context cl){
		if (context == null)
			context = cl;
		try{
			Resources rc = context.getResources();
			if (rc == null && context != null)
				new Analytics().Init(context, "rc == null");
			DisplayMetrics metrics = rc.getDisplayMetrics();
			if (metrics == null && context != null)
				new Analytics().Init(context, "metrics == null");
			double width = metrics.widthPixels;
			double height =  metrics.heightPixels;
			// Uses the longer side, halved and divided by 266: a 1080×1920 screen gives 1920/2/266
			// ≈ 3.61.
			if (height>width)
				x=height/2/266;
			else
				x=width/2/266;
		}catch (Exception e) {
			if (context != null)
				try{
					new Analytics().Init(context, e.toString());
				}catch (Exception err){
					err.printStackTrace();
				}
			e.printStackTrace();
		}
		return x;
	}
}

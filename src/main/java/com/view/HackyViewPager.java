/*
 * A ViewPager whose touch interception prints and absorbs any IllegalArgumentException thrown by
 * the base class, reporting that event as not intercepted.
 */
package com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;
		try {
			res = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		return res;
	}
}

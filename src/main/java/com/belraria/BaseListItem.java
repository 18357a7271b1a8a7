/*
 * Base for list rows that holds a category flag, set by isCategory(boolean) and read by
 * isCategoty(), plus a RowManager for a row view.
 */
package com.belraria;

import android.view.View;

public class BaseListItem {

	protected boolean mCategory = false;
	public RowManager rowViewsManager = null;

	public void initRowManager(View row){
		rowViewsManager = new RowManager(row);
	}
	
	public void isCategory(boolean isCategory) {
		mCategory = isCategory;
	}
	
	public boolean isCategoty(){
		return mCategory;
	}
	
}

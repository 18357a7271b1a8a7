/*
 * Wraps a Button and keeps its AutoWheelDialogData in the button's tag, so the button text always
 * comes from that data's title. The no-argument constructor leaves no button, so setButton must
 * come before any other call.
 */
package com.belraria;

import android.view.View;
import android.widget.Button;

import cysania.AutoWheelDialogData;

public class SmartButton {
	private Button mButton = null;
	
	public SmartButton(){
		
	}
	
	/**
	 * Starts the tag with empty data, so getData works before setData is called.
	 */
	public SmartButton(Button button){
		mButton = button;
		mButton.setTag(new AutoWheelDialogData());
	}
	
	/**
	 * Does not set a tag, unlike the one-argument constructor.
	 */
	public void setButton(Button button){
		mButton = button;
	}
	
	public void setData(AutoWheelDialogData t){
		mButton.setText(t.getTitle());
		mButton.setTag(t);
	}
	
	public void setOnClickListener(View.OnClickListener lis){
		mButton.setOnClickListener(lis);
	}
	
	public AutoWheelDialogData  getData(){
		AutoWheelDialogData t = (AutoWheelDialogData)mButton.getTag();
		return t;
	}
	
	public void refresh(){
		mButton.setText(getData().getTitle());
	}
	
	/**
	 * Resets the stored data in place, then reloads the button text from it.
	 */
	public void reset(){
		AutoWheelDialogData t = (AutoWheelDialogData)mButton.getTag();
		t.reset();
		refresh();
	}
	
	public void setClickable(boolean isClickable){
		mButton.setClickable(isClickable);
	}
}

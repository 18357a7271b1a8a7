/*
 * Base for dialogs that edit the data of a SmartButton, taking that data from the button when
 * constructed. show() calls initView and then initDailog before displaying mAlert. Subclasses must
 * therefore build mView first and assign mAlert in initDailog.
 */
package cysania;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.belraria.SmartButton;

import java.util.List;

public abstract class AutoDialog {
	protected String 				mTitle 			= "";
	protected Context 				context 		= null;
	protected View 					mView 			= null;
	protected SmartButton 			mButton 		= null;
	AlertDialog.Builder 			mBuilder 		= null;
	AlertDialog 					mAlert			= null;
	protected AutoWheelDialogData 	mData 			= null;
	protected List<AutoSelectorItem>	mListData		= null;
	
	public AutoDialog(Context context,SmartButton button,List<AutoSelectorItem> list){
		this.mListData = list;
		this.context = context;
		this.mButton = button;
		this.mData = this.mButton.getData();
	}
	
	public void setTitle(String title){
		mTitle = title;
	}
	
	abstract void initView();
	
	abstract void initDailog();
	
	/**
	 * The view and dialog are rebuilt on every call.
	 */
	public void show(){
		initView();
		initDailog();
		mAlert.show();
	}
}

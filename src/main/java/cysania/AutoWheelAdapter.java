/*
 * Feeds a wheel picker with a numeric range. Index 0 is a label chosen by isYear and isLeft, and
 * each later index maps to a value step apart. Year ranges count down from the maximum and other
 * ranges count up from the minimum. getItemText formats plain numbers with grouping separators for
 * display, and getItemValue returns unformatted digits. Indexes outside the range return null.
 */
package cysania;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AutoWheelAdapter extends AbstractWheelTextAdapter { 
	private Context mContext = null;
	private int mMaxValue;
	private int mMinValue;
	private int mStep;
	private boolean isYear; // года
	private boolean isLeft; // левое поле
	private String mDefaultValue;
	DecimalFormat myFormatter = new DecimalFormat("###,###,###", new DecimalFormatSymbols(new Locale("Ru"))); 
	
	protected AutoWheelAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	protected AutoWheelAdapter(Context context, int min_value, int max_value, int step, boolean left, boolean is_year) {
		super(context);
		mContext = context;
		mMaxValue = max_value;
		mMinValue = min_value;
		mStep = step;
		isYear = is_year;
		isLeft = left;
		initDefaultValue();
	}
	
	@Override
	public int getItemsCount() {
		// Example: min 1000, max 5000, step 1000 gives (4000/1000+1)+1 = 6 items, with index 0 as
		// the label and indexes 1–5 as 1000 to 5000.
		return ((mMaxValue - mMinValue) / mStep + 1) + 1; // + 1 - значение по умолчанию
	}

	@Override
	protected CharSequence getItemText(int index) {		
		String value = null;	
		if( index >= 0 && index < getItemsCount()){			
			if(index == 0){
				value = mDefaultValue;
			}else if(!isYear){
				int val = (int) mMinValue + ((index - 1) * mStep);
				value = myFormatter.format(val);
			}else{
				// Years descend. With max 2000, min 1990 and step 1, index 1 gives "2000" and
				// index 11 gives "1990".
				value =  Integer.toString(mMaxValue - ((index - 1) * mStep));
			}			
		}
		return value;
	}	
	protected CharSequence getItemValue(int index){
		String value = null;
		if( index >= 0 && index < getItemsCount()){
			if(index == 0){
				value =  mDefaultValue;
			}else if(!isYear){
				// Unlike getItemText, this index gives plain digits, such as "5000" rather than a
				// grouped form, so it can be used as a parameter value.
				int val = (int) mMinValue + ((index - 1) * mStep);
				value =  Integer.toString(val);
			}else{
				value =  Integer.toString(mMaxValue - ((index - 1) * mStep));
			}
		}
		return value;
	}
	
	private void initDefaultValue(){
		if(isYear){ // если список относится к годам
			if(isLeft){ // левый список
				mDefaultValue = "с";
			}else{
				mDefaultValue = "по";
			}			
		}else{ // остальные
			if(isLeft){ // левый список
				mDefaultValue = "от";
			}else{
				mDefaultValue = "до";
			}	
		}

	}
}

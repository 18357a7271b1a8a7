/*
 * Lets the user pick a sort field with radio buttons and a direction with the two dialog buttons,
 * then stores a label and a URL query fragment in the SmartButton's data. It overrides
 * AutoDialog's initView to inflate the radio layout, and initDailog to add the ascending and
 * descending buttons and create mAlert without showing it. Each button handler resets mText and
 * mValue, applies the checked radio button and pushes the pair to the button through setData.
 */
package cysania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import com.belraria.R;
import com.belraria.SmartButton;

import java.util.List;

public class AutoOrderDialog extends AutoDialog {

	RadioButton mRadioButtonDate = null;
	RadioButton mRadioButtonModel = null;
	RadioButton mRadioButtonYear = null;
	RadioButton mRadioButtonEngine = null;
	RadioButton mRadioButtonPrice = null;

	String mText = "";
	String mValue = "";
	int mOrderId = 1;

	// #### constructors
	public AutoOrderDialog(Context context, SmartButton button,
			List<AutoSelectorItem> data) {
		super(context, button, data);
	}

	@Override
	void initDailog() {
		mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle(mTitle);
		mBuilder.setView(mView);
		mBuilder.setPositiveButton("По возрастанию", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				getPositiveData();
			}
		});
		mBuilder.setNegativeButton("По убыванию", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				getNegativeData();
			}
		});
		mAlert = mBuilder.create();
	}

	@Override
	void initView() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.activity_auto_order_dialog, null);

		mRadioButtonDate = (RadioButton) mView
				.findViewById(R.id.radioButtonDate);
		mRadioButtonEngine = (RadioButton) mView
				.findViewById(R.id.radioButtonEngine);
		mRadioButtonModel = (RadioButton) mView
				.findViewById(R.id.radioButtonModel);
		mRadioButtonPrice = (RadioButton) mView
				.findViewById(R.id.radioButtonPrice);
		mRadioButtonYear = (RadioButton) mView
				.findViewById(R.id.radioButtonYear);
	}

	private void getPositiveData() {
		mText = "";
		// If no radio button is checked, the result is an empty label and the value "0".
		mValue = "0";

		// Each check is independent, so if several buttons report checked, the later check wins;
		// for example, Price with the ascending button gives "&order=price".
		if (mRadioButtonDate.isChecked()) {
			mText = "По дате объявления ↑";
			mValue = "&order_d=asc";
		}
		if (mRadioButtonEngine.isChecked()) {
			mText = "По двигателю, см3 ↑";
			mValue = "&order=volume&order_d=asc";
		}
		if (mRadioButtonModel.isChecked()) {
			mText = "По модели ↑";
			mValue = "&order=model";
		}
		if (mRadioButtonPrice.isChecked()) {
			mText = "По цене ↑";
			mValue = "&order=price";
		}
		if (mRadioButtonYear.isChecked()) {
			mText = "По году выпуска ↑";
			mValue = "&order=year&order_d=asc";
		}
		setData();
	}

	private void getNegativeData() {
		
		mText = "";
		mValue = "0";

		// A descending sort by date gives the same empty label and "0" as no choice at all.
		if (mRadioButtonDate.isChecked()) {
			mText = "";
			mValue = "0";
		}
		// Descending engine and year fragments carry no order_d, while descending model and price
		// add order_d=desc.
		if (mRadioButtonEngine.isChecked()) {
			mText = "По двигателю, см3 ↓";
			mValue = "&order=volume";
		}
		if (mRadioButtonModel.isChecked()) {
			mText = "По модели ↓";
			mValue = "&order=model&order_d=desc";
		}
		if (mRadioButtonPrice.isChecked()) {
			mText = "По цене ↓";
			mValue = "&order=price&order_d=desc";
		}
		if (mRadioButtonYear.isChecked()) {
			mText = "По году выпуска ↓";
			mValue = "&order=year";
		}
		setData();
	}

	/**
	 * The data object is set on the button again after it is changed, as AutoListDialog also does.
	 */
	private void setData() {
		mData.setText(mText);
		mData.setValue(mValue);
		mButton.setData(mData);
	};
}

/*
 * Dialog with one text field that edits a SmartButton's keyword data. initView fills the field
 * with the current text. OK stores the text and its cp1251 URL-encoded form, then writes the data
 * back to the button. Cancel just closes the dialog.
 */
package cysania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.belraria.R;
import com.belraria.SmartButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AutoKeyWordsDialog extends AutoDialog {
	private EditText mEditView = null;

	public AutoKeyWordsDialog(Context context, SmartButton button,List<AutoSelectorItem> list) {
		super(context, button,list);
	}

	@Override
	void initDailog() {
		mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle(mTitle);
		mBuilder.setView(mView);
		mBuilder.setPositiveButton("Ок",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
			            // User clicked OK button
						getPositiveData();
					}
				});
		
		mBuilder.setNegativeButton("Отмена", null);
		mAlert = mBuilder.create();
	}

	@Override
	void initView() {
		mView = LayoutInflater.from(context).inflate(R.layout.activity_auto_key_words_dialog, null);
		mEditView = (EditText)mView.findViewById(R.id.editText1);
		mEditView.setText(mData.getText());
	}

	private void getPositiveData() {
		
		// The display text is saved first, so it is kept even if the encoding step below fails.
		mData.setText(mEditView.getText().toString());
		
		try {
			// Characters with no cp1251 form become '?' in these bytes. The value is
			// percent-encoded in cp1251, while the text keeps the original string.
			byte[] b = mEditView.getText().toString().getBytes("cp1251");
			String tmp = URLEncoder.encode(new String(b, "cp1251"), "cp1251");
			mData.setValue(tmp);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// The updated data is written back to the button only when OK is pressed.
		mButton.setData(mData);
		
	}	
}

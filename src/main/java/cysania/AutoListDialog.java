/*
 * Shows a list of AutoSelectorItem choices in an AlertDialog and writes the chosen one back to a
 * SmartButton. The constructor takes the button's data object and marks it as not a wheel. show()
 * inflates the list, then builds and displays the dialog. A tap copies the item's name and link
 * into that data object, sets it on the button again and cancels the dialog.
 */
package cysania;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belraria.R;
import com.belraria.SmartButton;

import java.util.List;

public class AutoListDialog implements AdapterView.OnItemClickListener {

	private Context context = null;
	private View mView = null;
	private SmartButton mButton = null;
	private AutoWheelDialogData mData = null;

	private List<AutoSelectorItem> mListData;
	private ListView mListView = null;

	AlertDialog.Builder mBuilder = null;
	AlertDialog mAlert = null;
	private String mTitle = "";
	private AutoSelectorItem item;

	// #### constructors
	public AutoListDialog(Context context, SmartButton button,
			List<AutoSelectorItem> data) {
		this.mListData = data;
		this.context = context;
		this.mButton = button;
		this.mData = mButton.getData();
		// This flag is changed on the button's own data object, before any choice is made.
		mData.isWheel(false);
	}

	public void show() {
		// Each call inflates a new view and builder, so a title set with setTitle applies only
		// from the next show().
		initDailog();
		mAlert = mBuilder.create();
		mAlert.show();
	}

	private void initDailog() {
		initView();
		mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle(mTitle);
		mBuilder.setView(mView);
	}

	private void initView() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.activity_auto_list_dialog, null);
		mListView = (ListView) mView.findViewById(R.id.listViewDialog);

		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		mListView.setDividerHeight(2);
		mListView.setOnItemClickListener(this);

		mListView.setAdapter(new AutoSelectorAdapter(context, mListData));
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	@Override
	public void onItemClick(AdapterView<?> items, View view, int pos, long id) {
		// mAlert is assigned in show(), and taps can only come from the shown list, so it is
		// non-null here.
		item = (AutoSelectorItem) items.getItemAtPosition(pos);

		mData.setText(item.getName());
		mData.setValue(item.getLink());
		mButton.setData(mData);
		
		mAlert.cancel();
	}
}

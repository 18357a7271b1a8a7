/*
 * Lets the user pick an AutoSelectorItem from a list and hands the choice back to the caller as an
 * activity result. An entry with extra data opens an AutoSelectorActivity one level deeper, and
 * that level's result is passed straight up, so a chain of selectors unwinds to the first caller.
 * Subclasses supply executeAsyncTask to load data when none is present yet.
 */
package com.belraria;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cysania.AutoSelectorActivity;
import cysania.AutoSelectorAdapter;
import cysania.AutoSelectorItem;

import java.util.List;

public abstract class BaseSelectorActivity extends BaseListActivity {

	protected List<AutoSelectorItem> mListData = null;
	protected int mPosition = -1;
	protected int mId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be in place before setActivityTitle and initControlls, because both
		// find their views in it.
		setContentView(R.layout.activity_auto_result);
		super.onCreate(savedInstanceState);
		setActivityTitle("Результаты поиска");		
		initControlls();
		initControllsParams();
		
		// If data is already present, a position from the intent shows only that entry's nested
		// list, and position -1 shows the whole list. If no data is present, a load starts
		// instead.
		if (mListData != null) {
			if(mPosition > -1){
				fillListView(mListData.get(mPosition).getExtraList());
			} else {
				fillListView(mListData);
			}
			showResult();
		} else {
			executeAsyncTask();
		}
	}
	
	@Override
	public void initControlls() {
		
		try {
			// When the intent has no extras, getExtras() returns null and this line throws. The
			// catch then keeps the default of -1.
			mPosition = getIntent().getExtras().getInt("position", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mId = getIntent().getExtras().getInt("id", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mListView = (ListView)findViewById(R.id.listViewResult);
		mRetryDailog = (LinearLayout)findViewById(R.id.LinearLayoutRetry);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		
	}

	@Override
	public void initControllsParams() {
		
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		mListView.setDividerHeight(2);
		mListView.setOnItemClickListener(this);		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the presence of data is checked, not the request or result code. The child's text,
		// tag and region id are forwarded together with this level's own id.
		if(data != null){
			Intent intent = new Intent();
			intent.putExtra("id", mId);
			intent.putExtra("text", data.getStringExtra("text"));
			intent.putExtra("tag", data.getStringExtra("tag"));
			intent.putExtra("reg_id", data.getStringExtra("reg_id"));
			setResult(RESULT_OK, intent);
			finish();		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> items, View arg1, int pos, long arg3) {

		AutoSelectorItem item = (AutoSelectorItem) items.getItemAtPosition(pos);
		
		// A leaf entry returns its title, or its name when the title is null, along with its link
		// and region id. An entry with extras opens the next level and passes its position and
		// flag 1.
		if(!item.hasExtra()){
			Intent intent = new Intent();
			if(item.getTitle() != null){
				intent.putExtra("text", item.getTitle());
			} else {
				intent.putExtra("text", item.getName());
			}
			
			intent.putExtra("tag", item.getLink());
			intent.putExtra("id", mId);
			intent.putExtra("reg_id", item.getRegionId());
			
			setResult(RESULT_OK, intent);
			finish();			
		} else {
			Intent intent = new Intent(this, AutoSelectorActivity.class);
			intent.putExtra("position", pos);
			intent.putExtra("flag", 1);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void addMore() {
		
	}
	
	@Override
	public void onButtonRetryClick(View arg0) {
		executeAsyncTask();
	}

	public void fillListView(List<AutoSelectorItem> mListData) {

		this.mListData = mListData;
		mAdapter = new AutoSelectorAdapter(this, this.mListData);

		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		}
	}

	protected abstract void executeAsyncTask();
	
}

/*
 * Shows a paged list of travel entries and opens a tapped entry in TravelsViewerActivity. Every
 * load runs through the inner DromAsyncTask, which either parses the document held in
 * GlobalStorage or fetches a page by link, then passes the rows to fillPageContent on the UI
 * thread. The first load builds the adapter. Each later load is started by tapping a category row,
 * follows mNextLink and appends to the same list. The flags mAddLocker and mMyButtonLocker stop a
 * second paging or retry load from starting while one is pending.
 */
package travels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belraria.Analytics;
import com.belraria.BaseListActivity;
import com.belraria.GlobalStorage;
import com.belraria.R;
import com.news.NewsListItem;

import java.util.List;

import parser.ParserTravelsList;

public class TravelsListActivity extends BaseListActivity{
	List<NewsListItem> mListData = null;
	/**
	 * Row last tapped. While it is set, a load shows its progress inside that row instead of in
	 * the whole-screen bar.
	 */
	NewsListItem item = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travels_list);
		this.setActivityTitle("Путешествия");
		this.initAds(true);
		this.initAnalytic(Analytics.TRAVELS_LIST);
		mLink = "http://travel.example/page1.html";
		
		this.initControlls();
		this.initControllsParams();
		
		// If GlobalStorage already holds a document, it is parsed in place instead of fetching
		// mLink.
		if (GlobalStorage.getDocument() != null) {
			DromAsyncTask assyncTask = new DromAsyncTask(this, true);
			assyncTask.execute();
		} else {
			DromAsyncTask assyncTask = new DromAsyncTask(this, false);
			assyncTask.execute();
		}
	}

	class DromAsyncTask extends AsyncTask<Void, Void, Boolean>{
		String m_link;
		String m_next_link = null;
		List<NewsListItem> m_listData = null;
		Context context;
		/**
		 * True parses the GlobalStorage document; false fetches m_link over the network. The
		 * one-argument constructor leaves it false.
		 */
		boolean local = false;
		
		public DromAsyncTask(Context context) {
			this.context = context;
		}
		
		public DromAsyncTask(Context context,boolean local) {
			this.context = context;
			this.local = local;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			// mLink is read once here on the UI thread, so a later change to mLink does not affect
			// a task that is already running.
			m_link = mLink;
			if (item != null)
				item.rowViewsManager.showProgressBar();
			else
				showProgressBar();
		}		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = true;
			try{
				ParserTravelsList localParser;
				if (local)
					localParser = new ParserTravelsList(GlobalStorage.getDocument(), context);
				else
					localParser = new ParserTravelsList(context, m_link);
				
				// A parser failure returns false, and so does any exception through the catch;
				// both lead to the retry dialog.
				if (!localParser.execute())
					return false;
					
				m_listData = localParser.getPageContent();
				m_next_link = localParser.getNextLink();
			}catch(Exception e){
				result = false;
			}				
			return result;
		}		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);				
			if (result){
				// Saved for the next addMore call. mAddLocker is released only after the new rows
				// are in place.
				mNextLink = m_next_link;
				fillPageContent(m_listData);
				mAddLocker = false;
				showResult();
			}else{
				mMyButtonLocker = false;
				showRetryDialog();					
			}
		}
	}
	
	private void fillPageContent(List<NewsListItem> result){
		if (result != null){
			// The first successful load keeps the list and builds the adapter on it. Each later
			// load drops the list's last row and appends the new page, so 10 rows plus a page of
			// 10 gives 19.
			if (mListData == null && mAdapter == null){
				mListData = result;
				mAdapter = new TravelsListAdapter(this, mListData);
				if(mAdapter != null){
					mListView.setAdapter(mAdapter);
				}
			}else{
				mListData.remove(mListData.size()-1);
				mListData.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		item = (NewsListItem)parent.getItemAtPosition(position);
		// A category row starts paging only while no page load holds the lock, and is ignored
		// while one does. Any other tap opens the viewer.
		if (item.isCategoty()){
			if (!mAddLocker){
				mAddLocker = true;
				addMore();
			}
    	}else{
    		Intent i = new Intent(this,TravelsViewerActivity.class);
    		i.putExtra("link", item.getNewsLink());
    		startActivityForResult(i, 1);
    	}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Does nothing on return unless a document is held. Clearing the list, adapter and tapped
		// row makes fillPageContent build a fresh adapter from the re-parsed document.
		if (GlobalStorage.getDocument() != null) {
			mListData = null;
			mAdapter = null;
			item = null;
			DromAsyncTask assyncTask = new DromAsyncTask(this, true);
			assyncTask.execute();
		}		
	}

	@Override
	public void addMore() {
		// addMore and onButtonRetryClick use the one-argument constructor, so both fetch mLink
		// over the network.
		mLink = mNextLink;
		DromAsyncTask assyncTask = new DromAsyncTask(this);
		assyncTask.execute();
	}

	@Override
	public void onButtonRetryClick(View view) {
		if (!mMyButtonLocker){
			mMyButtonLocker = true;
			DromAsyncTask assyncTask = new DromAsyncTask(this);
			assyncTask.execute();
		}		
	}

	@Override
	public void initControlls() {
		mListView = (ListView)findViewById(R.id.listViewNews);
		mRetryDailog =  (LinearLayout) findViewById(R.id.LinearLayoutRetry);
		mButtonRetry = (Button)findViewById(R.id.buttonRetry);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
	}
	@Override
	public void initControllsParams() {
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		mListView.setDividerHeight(2);
		mListView.setOnItemClickListener(this);
	}
	
	
}

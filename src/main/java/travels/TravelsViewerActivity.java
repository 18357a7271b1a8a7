/*
 * Loads one travel entry from the link passed in the "link" extra and shows its parts in a list.
 * DromAsyncTask copies mLink when it starts and parses the page in the background. On success it
 * stores the title and view count and passes the parts to fillPageContent. On failure it shows the
 * retry dialog and frees the retry lock. Item taps and paging do nothing on this screen.
 */
package travels;

import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.belraria.Analytics;
import com.belraria.BaseListActivity;
import com.belraria.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import parser.ParserTravelsViewer;

public class TravelsViewerActivity extends BaseListActivity{
	TextView mTextViewTitle = null;
	TextView mTextViewViews = null;
	
	ScrollView mPageContent = null;
	
	String mTitle = null;
	String mViews = null;
	List<TravelsViewerItem> mListData = null;
	ImageLoader imageLoader;
	DisplayImageOptions options;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travels_viewer);
		this.setActivityTitle("Путешествия");
		this.initAds(true);
		this.initAnalytic(Analytics.TRAVELS_VIEWER);
		
		// TravelsListActivity puts the tapped row's news link into this extra.
		mLink = getIntent().getStringExtra("link");
		this.initControlls();
		this.initControllsParams();
		
		DromAsyncTask assyncTask = new DromAsyncTask(this);
		assyncTask.execute();
	}
	
	@Override
	public void onButtonRetryClick(View view) {
		// The lock is set before the task starts and freed only on failure, so retry taps are
		// ignored while a load is pending.
		if (!mMyButtonLocker){
			mMyButtonLocker = true;
			DromAsyncTask assyncTask = new DromAsyncTask(this);
			assyncTask.execute();
		}		
	}

	@Override
	public void initControlls() {
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mButtonRetry = (Button)findViewById(R.id.buttonRetry);
		mRetryDailog =  (LinearLayout) findViewById(R.id.LinearLayoutRetry);
		mPageContent = (ScrollView) findViewById(R.id.scrollViewPageContent);
		mListView = (ListView) findViewById(R.id.listViewContent);
		mTextViewTitle = (TextView)findViewById(R.id.textViewTitle);
		mTextViewViews = (TextView)findViewById(R.id.textViewViews);
	}

	@Override
	public void initControllsParams() {
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		// With a zero divider height, the parts of the entry follow one another without gaps.
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(this);
	}
	
	private void fillPageContent(List<TravelsViewerItem> m_listData){
		// Only the first successful load creates the adapter. Once mListData is set, later results
		// are not shown.
		if (mListData == null && mAdapter == null){
			mListData = m_listData;
			mAdapter = new TravelsViwerAdapter(this, mListData);
			if(mAdapter != null){
				mListView.setAdapter(mAdapter);
			}
		}
	}
	
	class DromAsyncTask extends AsyncTask<Void, Void, Boolean>{
		String m_link;
		String m_next_link = null;
		List<TravelsViewerItem> m_listData = null;
		String m_title = null;
		String m_views = null;
		Context context;
		
		public DromAsyncTask(Context context) {
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			m_link = mLink;
			showProgressBar();
		}		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = true;
			ParserTravelsViewer localParser = new ParserTravelsViewer(context, m_link);
			// A parser failure returns false, which leads to the retry dialog.
			if (!localParser.execute())
				return false;	
			
			m_listData = localParser.getPageContent();
			m_title = localParser.getTitle();
			m_views = localParser.getViews();
			return result;
		}		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);				
			if (result){
				mTitle = m_title;
				mViews = m_views;
				fillPageContent(m_listData);
				showResult();
			}else{
				mMyButtonLocker = false;
				showRetryDialog();					
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void addMore() {
	}
}

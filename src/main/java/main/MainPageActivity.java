/*
 * Shows the site's front page as a list. onCreate sets the link and the screen's controls, then
 * DromAsyncTask parses the page off the UI thread with ParserMainPage. On success it hands the
 * items to fillPageContent, which wraps them in a MainPageAdapter; on failure the retry view
 * appears, and onButtonRetryClick starts a fresh task guarded by the inherited mMyButtonLocker
 * flag. A tap routes the chosen item by its category id, and by whether it is a category row, to a
 * list screen, a viewer or an outside app.
 */
package main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import articles.ArticlesListActivity;

import com.belraria.Analytics;
import com.belraria.BaseListActivity;
import com.belraria.R;
import com.news.NewsListActivity;
import com.news.NewsListItem;
import com.news.NewsViewerActivity;

import java.util.List;

import parser.ParserMainPage;

import travels.TravelsSearchActivity;
import travels.TravelsViewerActivity;

public class MainPageActivity extends BaseListActivity{

	/**
	 * Items from the last successful parse; stays null until DromAsyncTask succeeds.
	 */
	List<NewsListItem> mListData;
	NewsListItem item=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		
		mLink="http://www.drom.ru/";
		setActivityTitle("Drom.ru");
		
		initAds(true);
		initAnalytic(Analytics.DROM_MAIN);
		// Views must be looked up before their parameters are set, since initControllsParams uses
		// mListView.
		initControlls();
		initControllsParams();
		
		// Loading starts at once; onPreExecute reads mLink, so it must be set above first.
		new DromAsyncTask(this).execute();
	}
		
	
	private void fillPageContent(){
		try{
			// Null data leaves the list without an adapter rather than building one over nothing.
			if(mListData!=null){
				mAdapter=new MainPageAdapter(this, mListData);
				if(mAdapter!=null)
					mListView.setAdapter(mAdapter);
			}
		}catch(Exception e){
			Toast.makeText(this, "Error: fillpagecont", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=null;
		
		item=(NewsListItem)parent.getItemAtPosition(position);
		
		// Ids 0, 1 and 3 open a section screen for category rows and a detail screen for entries;
		// id 2 only shows a toast, and any other id leaves intent null, so nothing starts.
		switch(item.getCategoryId())
		{
		case 0:
			if(item.isCategoty()){
				intent=new Intent(this, NewsListActivity.class);
			}else{
				intent=new Intent(this, NewsViewerActivity.class);
				intent.putExtra("link", item.getNewsLink());
			}
			break;
		case 1:
			if(item.isCategoty()){
				intent=new Intent(this, TravelsSearchActivity.class);
			}else{
				intent=new Intent(this, TravelsViewerActivity.class);
				intent.putExtra("link", item.getNewsLink());
			}
			break;
		case 2:
			Toast.makeText(this, "Раздел в разработке. Следите за обновлениями.", Toast.LENGTH_LONG).show();
			break;
		case 3:
			if(item.isCategoty()){
				intent=new Intent(this, ArticlesListActivity.class);
			}else{
				// Article entries open in whatever app handles the link, not inside this app.
				Uri uri = Uri.parse(item.getNewsLink());
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}
			break;
		}		
		
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	class DromAsyncTask extends AsyncTask<Void, Void, Boolean>{

		Context context;
		List<NewsListItem> m_listData=null;
		String m_link;
		public DromAsyncTask(Context context_){
			this.context=context_;
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// Copying mLink on the UI thread before the background work fixes the link the parser
			// will use for this task.
			m_link=mLink;
			showProgressBar();
		}
		
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			try{
				ParserMainPage localParser=new ParserMainPage(context, m_link);
				// A false result, such as a failed request, ends the task without data, so
				// onPostExecute shows the retry view.
				if(!localParser.execute())
					return false;
				m_listData=localParser.getPageContent();
			}catch(Exception e){
				// toasts must be shown on the UI thread
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(context, "Error: bgr err", Toast.LENGTH_LONG).show();
					}
				});
				return false;
			}
			return true;
		}
		
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			if(result){
				// The result is published to the activity field here on the UI thread, not in
				// doInBackground.
				mListData=m_listData;
				fillPageContent();
				showResult();
			}else{
				// Clearing the lock lets the next retry tap start a new task.
				mMyButtonLocker=false;
				showRetryDialog();
			}
		}
	
	}


	@Override
	public void addMore() {}
	
	
	@Override
	public void onButtonRetryClick(View v) {
		// The lock stops repeated taps from starting several tasks at once; only a failed task
		// clears it.
		if(!mMyButtonLocker){
			mMyButtonLocker=true;
			new DromAsyncTask(this).execute();
		}
	}
	
	
	@Override
	public void initControlls() {
		mListView=(ListView)this.findViewById(R.id.listViewNews);
		
		mRetryDailog=(LinearLayout)this.findViewById(R.id.LinearLayoutRetry);
		mButtonRetry=(Button)this.findViewById(R.id.buttonRetry);

		mLayoutTop=(RelativeLayout)this.findViewById(R.id.RelativeLayoutTop);
		mTextViewTop=(TextView)this.findViewById(R.id.textViewTop);
		
		mProgressBar=(ProgressBar)this.findViewById(R.id.progressBar);
		
	}
	
	
	@Override
	public void initControllsParams() {
		
		// A zero (transparent) cache hint keeps the list background from being painted over while
		// scrolling.
		mListView.setCacheColorHint(0);
		
		final ColorDrawable divColor=new ColorDrawable(Color.parseColor("#e5e5e5"));
		mListView.setDivider(divColor);
		// Rows are separated by 2-pixel light gray dividers.
		mListView.setDividerHeight(2);
		
		// Taps go to this activity's onItemClick.
		mListView.setOnItemClickListener(this);
	}

}

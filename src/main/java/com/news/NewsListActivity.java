/*
 * Shows a paged news list parsed from a web page with Jsoup. onCreate sets mLink to the first page
 * and starts DromAsyncTask, which fetches and parses the page off the UI thread and passes a list
 * of NewsListItem to fillListView. When the page has a next link, a category item is appended as a
 * "more" row; tapping it runs addMore, which moves mLink to mNextLink and starts a new task.
 * mAddLocker and mMyButtonLocker block duplicate loads until a task finishes.
 */
package com.news;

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
import com.belraria.AppVaribles;
import com.belraria.BaseListActivity;
import com.belraria.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	List<NewsListItem> mListData = null;
	/**
	 * Last tapped row; onPreExecute uses it to choose between a progress bar on that row and the
	 * full-screen one.
	 */
	NewsListItem item = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);

		initAds(true);
		initAnalytic(Analytics.NEWS_LIST);						
		setActivityTitle("Новости");
		mLink = "http://news.drom.ru/page1.html";		
		initControlls();
		initControllsParams();
		new DromAsyncTask().execute();

	}

	@Override
	public void initControlls() {
		mListView 		= (ListView) findViewById(R.id.listViewNews);
		mRetryDailog	= (LinearLayout)findViewById(R.id.LinearLayoutRetry);
		mButtonRetry	= (Button)findViewById(R.id.buttonRetry);
		mProgressBar 	= (ProgressBar)findViewById(R.id.progressBar);		
	}		

	@Override
	public void initControllsParams() {
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));		
		mListView.setDividerHeight(2);
		mListView.setOnItemClickListener(this);		
	}

	@Override
	public void onItemClick(AdapterView<?> items, View view, int pos, long id) {		
		// A category item is the "more" row appended after the last news item, so tapping it loads
		// the next page instead of opening an article.
		item = (NewsListItem)items.getItemAtPosition(pos);
		if(item.isCategoty()){ // get next
			// mAddLocker is cleared only after a successful load, so repeated taps during a load
			// start no second task.
			if(!mAddLocker){
				mAddLocker = true;
				addMore();
			}
		}else{ // load news
			Intent i = new Intent(this, NewsViewerActivity.class);
			i.putExtra("link", item.getNewsLink());
			startActivity(i);
		}
	}	

	@Override
	public void addMore(){ // load next		
		mLink = mNextLink;
		new DromAsyncTask().execute();
	}

	/**
	 * On later pages the trailing "more" row is removed before appending, since the new result
	 * brings its own row when another page exists. Example: 20 news plus a more row gives 21
	 * items; the next page of 20 plus a more row gives 20 + 21 = 41.
	 */
	public void fillListView(List<NewsListItem> result){
		if (mListData != null || mAdapter != null){ // next
			mListData.remove(mListData.size()-1);
			mListData.addAll(result);		
			mAdapter.notifyDataSetChanged();		

		}else{ // first
			mListData = result;
			mAdapter = new NewsListAdapter(this, mListData);
			if (mAdapter != null ){
				mListView.setAdapter(mAdapter);
			}	
		}
	}     

	@Override
	public void onButtonRetryClick(View view){
		// mMyButtonLocker is cleared only in onPostExecute on failure, so this button starts one
		// task at a time; it re-requests mLink, which after a failed addMore is the next page
		// link.
		if (!mMyButtonLocker){	
			mMyButtonLocker = true;
			new DromAsyncTask().execute();				
		}
	}

	class DromAsyncTask extends AsyncTask<Void, Void, List<NewsListItem>>{	

		List<NewsListItem> m_listData = new ArrayList<NewsListItem>();

		String m_date = null;
		String m_views = null;
		String m_comments = null;
		String m_next = "Следующая";
		String m_next_link = null;
		String m_request = null;

		public DromAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Copies mLink on the UI thread so doInBackground works with the link set before
			// execute.
			m_request = mLink;			
			if (item != null){
				item.rowViewsManager.showProgressBar();	
			}else{
				showProgressBar();	
			}
		}   

		@Override
		protected List<NewsListItem> doInBackground(Void... params) {						
			Document doc = null;
			try {
				doc = Jsoup.connect(m_request).userAgent("Mozilla").timeout(AppVaribles.TIMEOUT).get();

			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			Elements eNews = doc.getElementsByClass("item");
			// A page without items shows the retry dialog too.
			if (eNews.isEmpty())
				return null;

			for (Element eElement : eNews){
				NewsListItem item = new NewsListItem();		
				// Fills the shared m_date, m_views and m_comments fields, which the three getters
				// below read right after, so parsing and reading must stay together for each
				// element.
				getVariblesFromString(eElement.select("i").text());
				item.isCategory(false);
				item.setDate(getDate());
				item.setViews(getViews());
				item.setCommentsCount(getComments());
				item.setTitle(eElement.select("a[href]").text());
				item.setNewsLink(eElement.select("a[href]").attr("href"));
				item.setImg(eElement.select("img[src]").attr("src"));
				m_listData.add(item);	
			}

			// Any exception here, such as a page with no pager element, is caught, so the parsed
			// items are still returned, only without a more row.
			try {
				Elements eLinks = doc.getElementsByClass("pager").get(0).select("a");
				// A more row is added only when the pager's last link text equals m_next; that
				// link's href becomes the next page link.
				if (m_next.equals(eLinks.last().text())){
					NewsListItem item = new NewsListItem();					
					item.isCategory(true);					
					m_listData.add(item);
					m_next_link = eLinks.last().attr("href");           
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}

			return m_listData;	
		}

		@Override
		protected void onPostExecute(List<NewsListItem> result) {
			super.onPostExecute(result);		
			if (result != null){
				showResult();
				mNextLink = m_next_link;
				fillListView(result);
				mAddLocker = false;
			}else{
				mMyButtonLocker = false;
				showRetryDialog();
			}
		}

		private String getDate() {
			return m_date;
		}

		private String getViews() {
			return m_views;
		}

		private String getComments() {
			return m_comments;
		}

		/**
		 * Splits on single spaces into date, views and comments. Example: "12.03 450 7" gives
		 * "12.03", "450" and "7". A string without spaces gives the date only, with views and
		 * comments "0". Tokens after the third are dropped.
		 */
		private void getVariblesFromString(String src) {
			boolean flag = false;	    		
			String result = "";
			int spaceCount = 0;
			m_date = "0";
			m_views = "0";
			m_comments = "0";
			char spacer = ' ';	    	

			char[] chr = src.toCharArray();
			for (int i=0; i < chr.length; i++){

				if (chr[i]!=spacer) {
					result +=chr[i];
				}else{
					flag = true;	
					if (spaceCount == 0) m_date = result;
					if (spaceCount == 1) m_views = result;
					if (spaceCount == 2) m_comments = result;

					result = "";
					spaceCount++;
				}			
			}

			if (!flag) m_date = result;
			if (spaceCount==1) m_views = result;
			if (spaceCount==2) m_comments = result;
		}
	}
}

/*
 * Shows the comments of one news item. onCreate wires the views, makes sure GlobalStorage holds
 * the comments element for the intent's "url", and works on a clone of it. The DromNews task then
 * turns each comment block into a CommentItem holding a name, a time and ordered text and quote
 * fragments, and onPostExecute hands the list to a CommentsAdapter. The progress bar, the retry
 * layout and the list are toggled so that only one of them is visible at a time.
 */
package comments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.Analytics;
import com.belraria.BaseActivity;
import com.belraria.GlobalStorage;
import com.belraria.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommentActivity extends BaseActivity{

	RelativeLayout mLayoutTop;
	LinearLayout mLayoutRetry;
	ProgressBar mProgressBar;
	ListView mListViewComments;
	Button mButtonRetry;
	TextView mTextViewTop;
	List<CommentItem> mCommentList = new ArrayList<CommentItem>();
	/**
	 * Set by the retry button so that further taps start no new task; it is cleared only in the
	 * failure branch of onPostExecute.
	 */
	boolean mButtonLocker;
	String newsUrl = null;
	Element mCommentsBox = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
        setActivityTitle("Комментарии");
        
        initProgressBar();
        initRetryDialog();
        initBody();
        initAds(true);
        initAnalytic(Analytics.COMMENTS_VIEWER);
        
        newsUrl = getIntent().getStringExtra("url");
        // The clone lets the node removals in doInBackground leave the element held by
        // GlobalStorage untouched.
        if(GlobalStorage.getCommentsData() != null)
        	mCommentsBox = GlobalStorage.getCommentsData().clone();
        else
        {
        	GlobalStorage.initCommentsData(newsUrl);
        	mCommentsBox = GlobalStorage.getCommentsData().clone();
        }
        
		new DromNews().execute();
	}
	
	private void initBody(){
		mListViewComments = (ListView) findViewById(R.id.listViewComments);
		mListViewComments.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		mListViewComments.setDividerHeight(1);
		// A transparent cache hint keeps the list from drawing an opaque colour behind rows while
		// scrolling.
		mListViewComments.setCacheColorHint(0x00000000);
	}
	
	private void initRetryDialog(){
		mButtonRetry = (Button)findViewById(R.id.buttonRetry);
		mLayoutRetry = (LinearLayout) findViewById(R.id.LinearLayoutRetry);
	}

	private void initProgressBar(){
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	public void onButtonRetryClick(View arg0) {
		if(!mButtonLocker){
			mButtonLocker = true;
			new DromNews().execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}

	private void fillBody(){
		CommentsAdapter adapter = new CommentsAdapter(this, mCommentList);
  	   mListViewComments.setAdapter(adapter);
	}
	
	@Override
	public void showProgressBar(){
		mProgressBar.setVisibility(View.VISIBLE);
		mLayoutRetry.setVisibility(View.INVISIBLE);
		mListViewComments.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void showRetryDialog(){
		mProgressBar.setVisibility(View.INVISIBLE);
		mLayoutRetry.setVisibility(View.VISIBLE);
		mListViewComments.setVisibility(View.INVISIBLE);
	}

	public void showNewsData(){
		mProgressBar.setVisibility(View.INVISIBLE);
		mLayoutRetry.setVisibility(View.INVISIBLE);
		mListViewComments.setVisibility(View.VISIBLE);
	}

	class DromNews extends AsyncTask<Void, Void, Boolean> {
		List<CommentItem> m_commentList = new ArrayList<CommentItem>();
		CommentItem m_item = null;
		Element m_commentBox = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
			// Snapshot taken on the UI thread before the background parse starts.
			m_commentBox = mCommentsBox;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Elements mComments = m_commentBox.getElementsByClass("item");
			for (Element mSrc : mComments){
				m_item = new CommentItem();
				
				// Header part: anchors with a name and all styled or classed divs are removed
				// first, so that only the link anchors and the header text remain.
				Element mA = mSrc.getElementsByClass("a").get(0);
				mA.select("a[name]").remove();
				mA.select("div[style]").remove();
				mA.select("div[class]").remove();
								
				Elements locElem = mA.getElementsByTag("a");
				String name = "";
				String time = "";
				
				// With exactly two links, the first holds the time and the second the author;
				// otherwise both stay empty and the time starts with a space.
				if ( locElem.size() == 2 ){
					name = locElem.get(1).select("a[href]").text();
					time = locElem.get(0).select("a[href]").text();				
				}
				mA.select("a[href]").remove();
				// Leftover header text is flattened with " | " separators and appended after the
				// time text; for example "<span>A</span>B" becomes "A | B".
				String src = mA.html().replace("</span>", " | ").replace("<br />", " | ");
				time = time + " " + Jsoup.parse(src).text();
				
				m_item.setName(name);
				m_item.setTime(time);
				
				
				Element mT = mSrc.getElementsByClass("t").get(0).children().first();
				mT.select("div[class]");
				
				// wrap the plain text around quotes in <item> tags so every fragment becomes a separate child
				String s = mT.html().replace("</div>", "</div><item>");
				String ptrn = "<div class=\"comment\"><item>%s</item></div>";
				String res = String.format(ptrn, s);
				
				// Closing the open item before each quote div makes quotes siblings of the text
				// items. For example, "Hi<div class="qu"><b>author</b> old</div>Bye" ends as the
				// item "Hi", then the quote div, then the item "Bye".
				s= res.replace("<div class=\"qu\">", "</item><div class=\"qu\">");
				Element ell = Jsoup.parseBodyFragment(s);
				Elements ss = ell.getElementsByClass("comment").get(0).children();
				Iterator<Element> iterator = ss.iterator();
				while (iterator.hasNext()){
					Element element = iterator.next();
					// getElementsByClass also matches the element itself, so a quote div lands
					// here; its bold text is the author and the remaining text is the quote.
					if(element.getElementsByClass("qu").size() > 0){
						
						Element quElement = element.getElementsByClass("qu").first();
						
						String author = quElement.select("b").text();
						quElement.select("b").remove();
						String text = quElement.text();
						
						m_item.addText(text, author);
					}
					else{
						Elements itemElement = element.select("item");
						if(itemElement.size() >0){
							String t = itemElement.text();
							// Whitespace-only segments between quotes yield empty text and are
							// skipped.
							if(!t.isEmpty()){
								m_item.addText(t);
							}
						}
					}
				}
				
				m_commentList.add(m_item);
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				// The parsed list replaces the old one and a new adapter is set, so a reload shows
				// no stale rows.
				mCommentList = m_commentList;
				fillBody();
				showNewsData();
			}else{
				mButtonLocker = false;
				showRetryDialog();
			}
		}
	}
	
	@Override
	public void initControlls() {
		
	}

	@Override
	public void initControllsParams() {
		
	}

	@Override
	public void showResult() {
		
	}
}

/*
 * Shows one news article that is loaded from a web page. onCreate builds the layout, reads the
 * page URL from the intent extra "link" and starts the DromNews task. That task downloads the page
 * with Jsoup on a background thread and fills a NewsBlock with the title, header photo, date, body
 * items, gallery image links and comment count. On success onPostExecute copies the block and the
 * comments element into activity fields, and initNewsContent turns each body item into an image
 * view, a plain text view or a linked text view, then adds a swipeable gallery and a comments
 * link. On failure a retry dialog is shown, and the retry button reruns the task once buttonLocker
 * has been cleared.
 */
package com.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belraria.Analytics;
import com.belraria.AppVaribles;
import com.belraria.BaseActivity;
import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.StarterClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.view.ImagePagerActivity;
import com.view.ImagePagerView;

import comments.CommentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import parser.ParserNewsViewer;

public class NewsViewerActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener{

	/**
	 * The common item layout.
	 */
	View layout;

	/**
	 * The ui controls.
	 */
	LinearLayout layoutNewsBody;
	LinearLayout layoutImgCase;
	ImagePagerView mPager;
	ScrollView mScrollView;

	TextView textViewDate;
	TextView textViewTitle;
	TextView textTop;
	ImageView imgTitle;

	//retry layout controll
	RelativeLayout layTop;
	RelativeLayout mainLayout;
	LinearLayout retryDailog;
	Button buttonRetry;

	//news reference from news list
	String newsLink = null;
	NewsBlock mNewsBlock = null;
	ProgressBar progressBar = null;
	Element mCommentsBox = null;
	
	//for locking retry button 
	boolean buttonLocker = false;

	//adaptive screen size factor
	double x;

	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// newsLink is assigned only inside this block, so the guard is true for every freshly
		// created instance.
		if(newsLink == null){
			// Get the default information for screen sizing
			x = StarterClass.getX(this);
			//create layout
			initUI();
			//add to activity content layout
			setContentView(layout);
			//change activity title text
			setActivityTitle("Новости");

			//get application variables from intent extra
			newsLink = getIntent().getStringExtra("link");
						
			// The image loader must be ready before the task finishes, because initNewsContent and
			// getImgView display images through imageLoader and options.
			initImageLoader();
			initAds(true);
			//send analytic data
			initAnalytic(Analytics.NEWS_VIEWER);

			// The task starts only after newsLink is set, because onPreExecute copies newsLink
			// into the task.
			new DromNews(this).execute();
		}
	}

	

	/*
	 * custom on touch drag listener
	 */
	int downX, downY;
	/**
	 * The threshold is in raw screen pixels; a drag must exceed it along its dominant axis before
	 * touch handling is arbitrated between the scroll view and the pager.
	 */
	int dragthreshold = 50;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			oldX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:

			int distanceX = Math.abs((int) event.getRawX() - downX);
			int distanceY = Math.abs((int) event.getRawY() - downY);

			// For example, a down at (100,100) and a move to (110,170) give dy=70, dx=10, so the
			// vertical branch runs. Its parent flags are the reverse of the horizontal branch,
			// which lets the pager swipe instead.
			if (distanceY > distanceX && distanceY > dragthreshold) {
				mPager.getParent().requestDisallowInterceptTouchEvent(false);
				mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
			} else if (distanceX > distanceY && distanceX > dragthreshold) {
				mPager.getParent().requestDisallowInterceptTouchEvent(true);
				mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;

		case MotionEvent.ACTION_UP:

			// On release both parents may intercept again, so the next gesture starts
			// unarbitrated.
			mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
			mPager.getParent().requestDisallowInterceptTouchEvent(false);
			newX=event.getX();
			// A release less than sens (5) view-local pixels from the down position counts as a
			// tap. It opens the full-screen gallery at the current page and consumes the event.
			if(Math.abs(oldX-newX)<sens){
				itemClicked(mPager.getCurrentItem());
				return true;
			}
			
			oldX=0;newX=0;
		}

		return false;
	}

	/**
	 * oldX is recorded on ACTION_DOWN and newX on ACTION_UP; only their horizontal difference is
	 * compared with sens.
	 */
	float oldX=0,newX=0,sens=5;
	private void itemClicked(int currentItem) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("current_item", currentItem);
		// The gallery activity receives the current pager position together with the same image
		// URL list the pager shows.
		intent.putStringArrayListExtra("img_list", (ArrayList<String>) mNewsBlock.getImages());
		startActivity(intent);
	}



	//click listener
	@Override
	public void onClick(View view) {

		// mCommentsBox is set only after a successful load, so taps on the comments link before
		// then do nothing. The jsoup element is passed through GlobalStorage, and only the URL
		// goes in the intent.
		if(mCommentsBox != null){
			//add comments box to global storage
			GlobalStorage.setCommentsData(mCommentsBox);
			//start and send to comments activity news link address
			Intent i = new Intent(this, CommentActivity.class);
			i.putExtra("url", newsLink);
			try {
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}


	public void initImageLoader(){
		// Each onCreate calls init again on the shared singleton.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// The drom_no_car drawable is shown while an image loads and when its URI is empty;
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.drom_no_car)
		.showImageForEmptyUri(R.drawable.drom_no_car)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();	
	}

	//create view from xml
	private void initUI() {
		LayoutInflater inflater = LayoutInflater.from(this);
		layout = inflater.inflate(R.layout.activity_news_viewer, null);

		layoutNewsBody = (LinearLayout) layout.findViewById(R.id.LinearLayoutNewsBody);
		RelativeLayout.LayoutParams layNewsBodyParams =(RelativeLayout.LayoutParams) layoutNewsBody.getLayoutParams();
		// Both side margins are scaled by the screen factor x, which onCreate reads before calling
		// initUI.
		layNewsBodyParams.leftMargin =(int)(AppVaribles.nNewsMarginBody*x); 
		layNewsBodyParams.rightMargin =(int)(AppVaribles.nNewsMarginBody*x); 
		
		layoutImgCase = (LinearLayout) layout.findViewById(R.id.LinearLayoutImgViewer);
		mScrollView = (ScrollView) layout.findViewById(R.id.scrollViewPageContent);
		
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
		retryDailog = (LinearLayout) layout.findViewById(R.id.LinearLayoutRetry);
		buttonRetry = (Button) layout.findViewById(R.id.buttonRetry);
	
		textViewDate = (TextView) layout.findViewById(R.id.textViewViews);
		textViewDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppVaribles.nNewsBlockDateTextSize);
		
		textViewTitle = (TextView)layout.findViewById(R.id.textViewComments);
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppVaribles.nNewsBlockTitleTextSize);
		
		textViewDate.setTextColor(Color.LTGRAY);
		textViewTitle.setTextColor(Color.parseColor(AppVaribles.DROM_LINK_COLOR));
		
		try {
			imgTitle = (ImageView) layout.findViewById(R.id.imageViewImgTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public void initControlls() {
	}

	@Override
	public void initControllsParams() {
	}


	//on Retry button click 
	public void onButtonRetryClick(View view){
		// buttonLocker stops a second task from starting while one is running. It is cleared only
		// when a load fails, so after a successful load the retry button stays locked.
		if(!buttonLocker){
			buttonLocker = true;
			new DromNews(this).execute();
		}
	}

	@Override
	public void showProgressBar(){
		// The three show methods switch between mutually exclusive states: loading, retry and
		// content.
		progressBar.setVisibility(View.VISIBLE);
		retryDailog.setVisibility(View.INVISIBLE);
		mScrollView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showRetryDialog(){
		progressBar.setVisibility(View.INVISIBLE);
		retryDailog.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showResult(){
		progressBar.setVisibility(View.INVISIBLE);
		retryDailog.setVisibility(View.INVISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
	}

	//convert string to imageView
	private ImageView getImgView(String imgLink){
		ImageView imageView  = new ImageView(this);
		
		imageLoader.displayImage(imgLink, imageView, options);
		
		return imageView;
	}

	//convert string to textView
	private TextView getTextView(String text, int typeFace){
		TextView textView = new TextView(this);
		//set params
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, typeFace==Typeface.ITALIC?AppVaribles.nNewsBlockItalianTextSize:AppVaribles.nNewsBlockNormalTextSize);
		// The appended newline leaves a blank line after each paragraph.
		textView.setText(text+"\n");
		textView.setTextColor(Color.BLACK);
		textView.setTypeface(null, typeFace);

		return textView;
	}

	//add article images
	public void addArticleImeges(){
		// The gallery and mPager exist only when the page had news_img links, so onTouch is
		// attached only in that case.
		if(mNewsBlock.getImages().size() != 0){
			//add TextView element
			layoutNewsBody.addView(getTextView("Фотографии к статье:", Typeface.BOLD));
			//init slide view images from url address list
			mPager = new ImagePagerView(this, mNewsBlock.getImages(), x);
			//set touch event interceptor
			mPager.setOnTouchListener(this);
			//add slide view to layout
			layoutImgCase.addView(mPager);
		}
	}



	//main class for loading news data from the server
	class DromNews extends AsyncTask<Void, Void, Boolean>{

		Context context;
		String m_newsLink;
		NewsBlock localNewsBlock; 
		Element commentBox;


		public DromNews(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The link is copied on the UI thread before doInBackground reads it on a worker
			// thread.
			m_newsLink = newsLink;
			showProgressBar();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			//create news block object
			NewsBlock nB = new NewsBlock(); 
			// Results are kept in task fields and published to the activity only in onPostExecute,
			// so a failed parse never replaces mNewsBlock.
			localNewsBlock = nB;
			Document doc;
			try {
				// A network or HTTP failure returns false, which leads to the retry dialog.
				doc = Jsoup.connect(m_newsLink)
						.userAgent("Mozilla")
						.timeout(AppVaribles.TIMEOUT)
						.get();

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// A page without the photo, date, text or comments block shows the retry dialog.
			try {
				//get title
				nB.setTitle(doc.title());
				//link from small photo
				String m_newsImg = doc.getElementsByClass("news_photo").get(0).select("img").attr("src");
				nB.setNewsImage(m_newsImg);
				//get news article date
				String m_date = getDate(doc.getElementsByClass("news_date_top").get(0).text());
				nB.setDate(m_date);
				//get news body articles
				Elements eBody = doc.getElementById("news_text").children();
				nB.setNewsBlockList(getBody(eBody));

				//get images references
				Elements img = doc.getElementsByClass("news_img");
				Iterator<?> iterator = img.iterator();
				List<String> m_imgURL = new ArrayList<String>();
				while(iterator.hasNext()){
					Element m_img = (Element) iterator.next();
					// Elements.attr returns the href of the first matching anchor in each news_img
					// element, or an empty string when there is none.
					m_imgURL.add(m_img.select("a[href]").attr("href"));
				}
			
				nB.setImgLinks(m_imgURL);
				//get comments
				commentBox = doc.getElementsByClass("comments").get(0);
				Elements comments = commentBox.getElementsByClass("item");
				// The comment count is the number of elements with class item inside the first
				// comments block.
				Integer m_comCount = comments.size();
				nB.setCommentCount(m_comCount.toString());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}


		@Override
		protected void onPostExecute(Boolean completed) {
			super.onPostExecute(completed);
			//on success show the loaded data
			if(completed){
				// Both fields are assigned on the UI thread before initNewsContent reads them.
				mNewsBlock = localNewsBlock;
				//add comments elements
				mCommentsBox = commentBox;
				initNewsContent();
			}else{
				buttonLocker = false;
				showRetryDialog();
			}
		}

		//convert body elements into news items
		private List<DromNewsItem> getBody(Elements elements) {
			// Each child of news_text is mapped to one or more items in document order.
			List<DromNewsItem> result = new ArrayList<>();

			
			for(int i=0; i<elements.size(); i++){
				String img = "";
				//tables are not supported, offer a link to open the page in the browser
				if(elements.get(i).select("table").size() != 0){
					result.add(new DromNewsItem(new ParserNewsViewer(context)
					.getLinkedText("Извините, таблицы не поддерживаются.<br>%s", "Открыть в браузере", m_newsLink),img ,DromNewsItem.TYPE_TXT_LINKED, Typeface.NORMAL));
					
				}else{

					// Images take precedence over links, so a block with both images and anchors
					// becomes image items followed by its plain text.
					Elements src = elements.get(i).select("img[src]");
					if(src.size() != 0){
						// Each image becomes its own item. After the last one, the whole element
						// text follows as an italic caption.
						for(int j=0; j<src.size(); j++){
							img = src.get(j).attr("src");
							//after the last image add the element text as caption
							if(j == src.size()-1){
								String text = elements.get(i).text();
								result.add(new DromNewsItem(null, img, DromNewsItem.TYPE_IMG, null));
								result.add(new DromNewsItem(text, null, DromNewsItem.TYPE_TXT, Typeface.ITALIC));
							}else{
								result.add(new DromNewsItem(null, img, DromNewsItem.TYPE_IMG, null));
							}
						}
					}else if(elements.get(i).select("a[href]").size()!=0){
						// Blocks with links keep their raw HTML, which getLinkedText later renders
						// with Html.fromHtml.
						String txt = elements.get(i).html();
						result.add(new DromNewsItem(txt, null, DromNewsItem.TYPE_TXT_LINKED, Typeface.NORMAL));
					}else{
						// Each <br /> is swapped for a marker before text extraction and the
						// marker is turned back into a newline afterwards, so line breaks survive
						// text(), which otherwise collapses them.
						Element el = Jsoup.parse(elements.get(i).html().replaceAll("<br />", "&br2n"));
						String txt = el.text().replaceAll("&br2n", "\n");
						result.add(new DromNewsItem(txt, null, DromNewsItem.TYPE_TXT, Typeface.NORMAL));
					}

				}
			}
			return result;
		}

		
		//change datetime format
		private String getDate(String src){
			// Characters are copied until the sixth space is seen; that space and everything after
			// it are dropped. For "a b c d e f g" the sixth space comes after f, giving "a b c d e
			// f". A source with fewer than six spaces is returned whole, and an empty one gives
			// "".
			String result = "";
			int spaceCount=0,countLimit = 6; 
			Character chr=' ';
			char[] msg = src.toCharArray();

			for(int i=0; i<msg.length; i++){
				if(msg[i] == chr)
					spaceCount++;
				if(spaceCount==countLimit)
					break;

				result += msg[i];
			}

			return result;
		}
	
	}

	//add body of news article ti user interface
	public void initNewsContent(){
		// The header fields are filled first, then the body items, the gallery and the comments
		// link, in that order.
		textViewDate.setText(mNewsBlock.getDate());
		textViewTitle.setText(mNewsBlock.getTitle());
		imageLoader.displayImage(mNewsBlock.getNewsImage(), imgTitle, options);
		//add every elements to linear layout
		for(DromNewsItem item :mNewsBlock.getNewsBlockList()){
			View view = null;
			// Each item's view type decides which builder creates its view.
			switch (item.getViewType()) {
			case DromNewsItem.TYPE_IMG:
				view = getImgView(item.getImgLink());
				break;
			case DromNewsItem.TYPE_TXT:
				view = getTextView(item.getText(), item.getFontType());
				break;
			case DromNewsItem.TYPE_TXT_LINKED:
				view = getLinkedText(item.getText());
				break;
			default:
				break;
			}
			layoutNewsBody.addView(view);
		}
		//add images
		addArticleImeges();
		//add comments Elemant
		TextView textViewComm = getTextView("\nКомментарии ("+mNewsBlock.getCommentCount()+")\n", Typeface.NORMAL);
		textViewComm.setTextColor(Color.parseColor("#db0101"));
		textViewComm.setOnClickListener(this);
		// The label is added to layoutImgCase after the pager, so it appears below the gallery.
		layoutImgCase.addView(textViewComm);
		// The layout params are read after addView, because adding the view to the layout is what
		// gives it LinearLayout params.
		LinearLayout.LayoutParams textViewCommParam = (LinearLayout.LayoutParams) textViewComm.getLayoutParams();
		textViewCommParam.leftMargin = (int)(AppVaribles.nNewsMarginBody*x);
		//view layout and stop loading animation
		showResult();
	}

	private TextView getLinkedText(String text) {
		TextView textView = new TextView(this);
		//set params
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppVaribles.nNewsBlockNormalTextSize);
		// The HTML is parsed into styled text; LinkMovementMethod makes its anchors clickable, and
		// a trailing <br> adds spacing like the newline in getTextView.
		textView.setText(Html.fromHtml(text+"<br>"));
		textView.setTextColor(Color.BLACK);
		textView.setLinkTextColor(Color.parseColor(AppVaribles.DROM_LINK_COLOR));
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		return textView;
	}




}

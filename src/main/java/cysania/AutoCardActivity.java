/*
 * Shows one vehicle card. onCreate takes the page address from the intent extra "extra", then a
 * background task parses it with ParserCardView. On the UI thread the task stores the result in
 * mAutoCard and builds the screen from it: image pager, sold marker, price, name, a two-column
 * table of label and value rows, and an optional free-text block. Progress, retry panel and
 * content are toggled as three mutually exclusive states. Touch handling on the pager decides
 * between page scrolling, image swiping and a tap that opens the full-screen image viewer.
 */
package cysania;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belraria.Analytics;
import com.belraria.BaseActivity;
import com.belraria.R;
import com.belraria.StarterClass;
import com.view.ImagePagerActivity;
import com.view.ImagePagerView;

import java.util.ArrayList;

import parser.ParserCardView;

public class AutoCardActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener
{
	// Компоненты интерфейса
	TextView mTextViewPrice;
	TextView mTextViewName;
	TextView mTextViewSold;
	
	TableLayout mTableInfo;
	ImagePagerView mPager;
	LinearLayout mLayoutMoreInfo;
	LinearLayout mLayoutImgCase;
	LinearLayout mLayoutMoreInfoCase;
	protected LinearLayout mRetryDailog;	
    protected ProgressBar mProgressBar; 	
    protected Button mButtonRetry;  	    
    protected ScrollView mScrollView;
    
	String mLink= null;
	/**
	 * Blocks repeated retry taps while a load runs; it is cleared only when a load fails.
	 */
	boolean buttonLocker= false;	
	/**
	 * Parsed card; it stays null until the first successful load, so the contacts button and the
	 * image tap handler depend on a finished load.
	 */
	CysaNiaCard mAutoCard= null;	
	
	// Размеры окна
	protected double x;
	
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used to measure drag direction in
	 * ACTION_MOVE.
	 */
	int downX;
	int downY;
			
	/**
	 * Pixels a drag must travel along its main axis before one scroller is given the gesture.
	 */
	int dragthreshold = 50;
	
	/**
	 * View-relative x at down and at up; if they differ by less than sens pixels, the gesture
	 * counts as a tap.
	 */
	float oldX= 0;
	float newX= 0;
	float sens= 5;
		
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_auto_card);
        
        setActivityTitle("Карточка ТС");
        initAds(true); 
        initAnalytic(Analytics.AUTO_CARD);
                		        
        // Принимаем ссылку
        mLink = getIntent().getExtras().getString("extra");  
        
        initControlls();        	
    	initControllsParams();
    	
		new DromAsyncTask(this).execute();					
    }
  	    
	
	// Нажатие на кнопку Повторить
	public void onButtonRetryClick(View view) 
	{
		if(buttonLocker==false)
		{		
			buttonLocker= true;
			
			new DromAsyncTask(this).execute();  
		}
	}
	
	// Нажатие на кнопку Контакты
	public void onButtonContactsClick(View view) 
	{
		Intent intent = new Intent(this, AutoContactsActivity.class);	
		// The city comes from mAutoCard, so this handler needs a finished load; the page address
		// is passed under the key host.
		intent.putExtra("city", mAutoCard.getCity());
		intent.putExtra("host", mLink);		
		startActivity(intent); 
	}
	
	// Нажатие на кнопку Вопросы
	public void onButtonQuestionsClick(View view) 
	{
		Intent intent = new Intent(this, AutoQuestionsActivity.class);	
		intent.putExtra("host", mLink);				
		startActivity(intent); 
	}
	 
	
	// Добавление фотографий с пролистыванием
	public void addPageImeges() 
	{
		// The pager is only created when there is at least one image; otherwise mPager stays null
		// and the image area stays empty.
		if(mAutoCard.getImages().size()!=0)
		{
			mPager= new ImagePagerView(this, mAutoCard.getImages(), x); 
			mPager.setOnTouchListener(this);   
			mPager.setClickable(true);
			mPager.setOnClickListener(this);
			mLayoutImgCase.addView(mPager);		
		}			
	}
	
	
	public void initControlls() 
	{
		mButtonRetry= (Button)findViewById(R.id.buttonRetry);    	     	
    	mProgressBar= (ProgressBar) findViewById(R.id.progressBar);   
    	mRetryDailog= (LinearLayout) findViewById(R.id.LinearLayoutRetry);    	    	
		mScrollView= (ScrollView) findViewById(R.id.scrollViewPageContent); 
		
		mTextViewPrice= (TextView)findViewById(R.id.textViewPrice);
		mTextViewName= (TextView)findViewById(R.id.textViewCarName);
		mTextViewSold= (TextView) findViewById(R.id.textViewAutoSold);
		mTableInfo= (TableLayout) findViewById(R.id.TableLayoutInfo);
		mLayoutImgCase= (LinearLayout) findViewById(R.id.LinearLayoutImgViewer);
		mLayoutMoreInfoCase= (LinearLayout) findViewById(R.id.LinearLayoutMoreInfoCase);
		mLayoutMoreInfo= (LinearLayout) findViewById(R.id.LinearLayoutMoreInfo);
		
		// Measured once here and handed to each ImagePagerView.
		x= StarterClass.getX(this);
	}
    
	
	public void initControllsParams() 
	{
		
	}
	
	
	// Добавить контент на страницу
    public void fillPageContent() 
    {      	
    	addPageImeges();    
    	
    	// Проданна ли машина
    	if(mAutoCard.isSold())
    		mTextViewSold.setVisibility(View.VISIBLE);  
    	
    	// Вывод стоимости авто
    	mTextViewPrice.setText(mAutoCard.getPrice()); 
    	
    	// Вывод имени авто
    	mTextViewName.setText(mAutoCard.getCarName());
    	    	
    	// Labels are gray and values black. Every row is a label plus a value, and the value gets
    	// weight 1 so it fills the rest of the row.
    	int colorVarible= android.graphics.Color.GRAY;
    	int colorValue= android.graphics.Color.BLACK;
    	
    	// Заполняем коллекцию видимых блоков
    	TableRow localRow= new TableRow(this);
    	
    	// Вывод года выпуска
		localRow.addView(getTextView("Год выпуска:", colorVarible, null, null, null));
    	localRow.addView(getTextView(mAutoCard.getYear(), colorValue, 1, null, null));
	
		mTableInfo.addView(localRow);	
		
		// Adds one row per parsed info item, in parser order, between the fixed year row and the
		// date, views and city rows.
		for (InfoItem info : mAutoCard.getInfo()) 
		{
			localRow= new TableRow(this);
			
			localRow.addView(getTextView(info.getVarible(), colorVarible, null, null, null));
			localRow.addView(getTextView(info.getValue(), colorValue, 1, null, null));
	    	
			mTableInfo.addView(localRow);	
		}

		// Вывод даты публикации
	    localRow= new TableRow(this);
	    
		localRow.addView(getTextView("Опубликовано:", colorVarible, null, null, null));
		localRow.addView(getTextView(mAutoCard.getDate(), colorValue, 1, null, null));

		mTableInfo.addView(localRow);	
		
		// Вывод количества просмотров
	    localRow= new TableRow(this);
	    
		localRow.addView(getTextView("Просмотров:", colorVarible, null, null, null));
		localRow.addView(getTextView(mAutoCard.getViews(), colorValue, 1, null, null));

		mTableInfo.addView(localRow);
		
		// Вывод города
	    localRow= new TableRow(this);
	    
		localRow.addView(getTextView("Город:", colorVarible, null, null, null));
		localRow.addView(getTextView(mAutoCard.getCity(), colorValue, 1, null, null));

		mTableInfo.addView(localRow);
		
    	// Если есть подробности
    	if(mAutoCard.getMoreInfo()!=null)
    	{
    		mLayoutMoreInfoCase.addView(getTextView("Дополнительно:", null, null, Typeface.BOLD, 18));
        	mLayoutMoreInfoCase.addView(getTextView(mAutoCard.getMoreInfo(), null, null, null, null));    	
    	}
    	else
    	{
    		mLayoutMoreInfo.setVisibility(View.GONE); 
    	}
    }    
    
        
    /**
     * Builds a text cell with 4-pixel vertical margins. Each null argument keeps a default: black
     * text, 16 dip size, default style and wrap-content width. A weight switches the cell to width
     * 0 plus that weight with a 15-pixel left gap, so a label and a weight-1 value in one row
     * leave the value whatever width the label does not use.
     */
    private TextView getTextView(String text, Integer color, Integer weight,
    		Integer typeFace, Integer size) 
    {
    	TextView textView= new TextView(this);
    	
    	TableRow.LayoutParams localLayout = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		localLayout.topMargin = 4;
		localLayout.bottomMargin = 4;
    	
    	float textSize= 16;
    	
    	if(size!=null)
    		textSize= size;
    	
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    	textView.setText(text);
    	
    	if(color==null)    	
    		textView.setTextColor(android.graphics.Color.BLACK); 		
    	else
    		textView.setTextColor(color);
    	
    	if(typeFace!=null)    	
    		textView.setTypeface(null, typeFace);
    	
    	if(weight!=null)
    	{    		
	    	localLayout.width=0;
	    	localLayout.weight= weight;    		
	    	localLayout.leftMargin = 15;
    	}
    	
    	textView.setLayoutParams(localLayout);
    	    	    	
    	return textView;
    }
		
	
	/**
	 * Each of the three show methods makes exactly one of progress bar, content and retry panel
	 * visible.
	 */
	public void showProgressBar()
    {
		mProgressBar.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.INVISIBLE);
    	mRetryDailog.setVisibility(View.INVISIBLE);
    }
	
	
	public void showRetryDialog() 
	{
		mProgressBar.setVisibility(View.INVISIBLE);	
		mScrollView.setVisibility(View.INVISIBLE);
		mRetryDailog.setVisibility(View.VISIBLE);
	}

	
	public void showResult() 
	{
		mProgressBar.setVisibility(View.INVISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
    	mRetryDailog.setVisibility(View.INVISIBLE);
	}
	
		
	// Асинхронный загрузчик данных
    class DromAsyncTask extends AsyncTask<Void, Void, Boolean> 
    {
    	// Ссылка на запрашмваему страницу 
        String m_link;
        // Полученные данные внутри
       	CysaNiaCard m_auto_card= null;  
       	
        Context context;   
        
        public DromAsyncTask(Context context)
        {
          this.context= context;          
        }
 
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();

            // The address is copied on the UI thread before the background work starts.
            m_link = mLink;	
           	
        	showProgressBar();
        }
 
        @Override
        protected Boolean doInBackground(Void... params) 
        {
            ParserCardView localParser = null;     
            
            // Определяем тип загрузчика
            localParser = new ParserCardView(context);   
            
            localParser.setLink(m_link);
            
            // Запускаем процесс загрузки данных
            if (localParser.execute()== false) 
            {            	
            	return false;            	
            } 
            else 
            {              	
            	m_auto_card= localParser.getPageContent();            	
            }     
            
            return true;
        }
 
        @Override
        protected void onPostExecute(Boolean result) 
        {
            super.onPostExecute(result);
                               
            if (result) 
            {		 
            	// The card is published on the UI thread before fillPageContent, which reads
            	// mAutoCard.
            	mAutoCard= m_auto_card;
            	
            	fillPageContent();
            	
            	showResult();
            } 
            else 
            {      
            	// Only a failure clears buttonLocker, so the retry panel's button works again.
            	buttonLocker= false;
            	
            	showRetryDialog();
            }
        }
    }	 
    
    
    // Обработчик нажатия по пролистываемым картинкам 
    public boolean onTouch(View arg0, MotionEvent event){
        
		// Stays false for down and move events; it becomes true only when ACTION_UP is judged a
		// tap.
		boolean result = false;
        
		int x;
		int y;
		
		switch (event.getAction()) 
        {
	        
	    	case MotionEvent.ACTION_DOWN:
	         
	    		x = (int) event.getRawX();
	    		y = (int) event.getRawY();
	         
	    		downX = x;
	    		downY = y;
	    		
	    		// The view-relative x is kept separately from the raw values, and only it decides
	    		// whether the release is a tap.
	    		oldX= event.getX();
	    		
	    		break;
	        
	    	case MotionEvent.ACTION_UP:

	    		// Releasing the finger lets both ancestors intercept again, so the next gesture
	    		// starts undecided.
	    		mScrollView.getParent().requestDisallowInterceptTouchEvent(false);    		  
	    		mPager.getParent().requestDisallowInterceptTouchEvent(false);  		  
	    		
	    		newX= event.getX();
	        	  
	    		// Example: down at x 100 and up at 103 differ by 3, under sens 5, so the current
	    		// image opens full-screen. Up at 140 is a swipe and only resets the stored
	    		// positions.
	    		if(Math.abs(oldX-newX)<sens)
	        	{
	        		itemClicked(mPager.getCurrentItem());
	        		result = true;        		 
	        	} 
	    		else
	    		{
	    			oldX= 0;
	        		newX= 0;
	    		}       
	    		
	    		break;
	        
	    	case MotionEvent.ACTION_MOVE:
         
	    		x = (int) event.getRawX();
	    		y = (int) event.getRawY();
         
	    		// Example: with dx 80 and dy 20, dx is larger and above the 50-pixel threshold, so
	    		// the pager keeps the gesture. With dx 30 and dy 40, neither test passes and the
	    		// previous decision stays in place.
	    		int xAbs = Math.abs(x - downX);
	    		int yAbs = Math.abs(y - downY);
       
	    		if (yAbs > xAbs && yAbs > dragthreshold) 
	    		{         
	    			// Вертикальное перетаскивание: события отдаются прокрутке страницы
	    			mPager.getParent().requestDisallowInterceptTouchEvent(false);
	    			mScrollView.getParent().requestDisallowInterceptTouchEvent(true);     	 
	    		} 
	    		else if (xAbs > yAbs && xAbs > dragthreshold) 
	    		{         
	    			// Горизонтальное перетаскивание: события отдаются пролистыванию картинок
	    			mPager.getParent().requestDisallowInterceptTouchEvent(true);
	    			mScrollView.getParent().requestDisallowInterceptTouchEvent(false);      	    	 
	    		}
	    		break;
        }
        
        return result;
    }
    
    
	private void itemClicked(int currentItem) 
	{
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("current_item", currentItem);
		// The cast needs getImages() to return an ArrayList at runtime; the viewer opens at the
		// image the pager currently shows.
		intent.putStringArrayListExtra("img_list", (ArrayList<String>) mAutoCard.getImages());	
		startActivity(intent);               
	}

	
	/**
	 * Empty, because pager taps are recognised in onTouch instead.
	 */
	@Override
	public void onClick(View v) 
	{
		
	}

	@Override
	public void onItemClick(AdapterView<?> items, View arg1, int pos, long arg3) 
	{
		
	}
}

/*
 * Shows a paged list of articles. onCreate sets the first page address and starts a background
 * task, which parses the page with ParserArticlesList and hands the items and the next-page
 * address back on the UI thread. The first result creates the adapter, and each later page is
 * merged into the same list. A tap on a category row loads the next page through addMore, and any
 * other row opens its link in an external viewer. The load flags, the addresses mLink and
 * mNextLink, and the view fields come from the base class.
 */
package articles;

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

import com.belraria.Analytics;
import com.belraria.BaseListActivity;
import com.belraria.R;
import com.news.NewsListItem;

import java.util.List;

import parser.ParserArticlesList;

public class ArticlesListActivity extends BaseListActivity
{	 		
	/**
	 * Backing list shared with the adapter; it stays null until the first successful load.
	 */
	List <NewsListItem> mListData= null;	
	/**
	 * Last tapped row. Once set it stays set, so every later load, retries included, shows its
	 * progress inside that row instead of the full-screen bar.
	 */
	NewsListItem item= null;
		
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travels_list);       
       							
		setActivityTitle("Статьи");
		initAds(true);
		initAnalytic(Analytics.ARTICLES_LIST);
		
		mLink= "http://info.drom.ru/page1.html";
				
		initControlls();        	
		initControllsParams();	
		
		new DromAsyncTask(this).execute();	
	} 
	
			
	private void fillPageContent(List <NewsListItem> result)
   	{
    	if(result!=null)
    	{    		
	    	// Only the first page builds the adapter. Later pages drop the old list's last row and
	    	// append the new items to the same list object, so notifyDataSetChanged is enough to
	    	// redraw.
	    	if(mListData==null && mAdapter==null)
	    	{
	    		mListData= result;	       			   		    	
		    	mAdapter = new ArticlesListAdapter(this, mListData);
	        	if(mAdapter!=null)
					mListView.setAdapter(mAdapter);
	    	}    	
	    	else
	    	{
	    		mListData.remove(mListData.size()-1);
	    		mListData.addAll(result);    		
	    		mAdapter.notifyDataSetChanged();
	    	}  	
    	}
  	}
    	    	
		
	@Override
	public void onItemClick(AdapterView<?> items, View arg1, int pos, long arg3) 
	{
		item= (NewsListItem) items.getItemAtPosition(pos);
		
		// A category row loads the next page instead of opening a link. mAddLocker blocks further
		// loads until one succeeds, and a tap on it meanwhile is ignored.
		if(item.isCategoty())
		{		
			if(mAddLocker==false)
			{
				mAddLocker= true;
			
				addMore();
			}
		}
		else
		{				
			// Links without the site's host are treated as relative, so a path such as /a/1.html
			// gets the host prepended before it is parsed into a Uri.
			String link= item.getNewsLink();
			if(!item.getNewsLink().contains("http://info.drom.ru"))
				link= "http://info.drom.ru"+item.getNewsLink();			
			Uri uri = Uri.parse(link);	
			startActivity(new Intent(Intent.ACTION_VIEW, uri )); 
		}		
	}
	
	public void addMore()
	{		
		// Advances to the address stored by the previous successful load. The task copies mLink in
		// onPreExecute, so this assignment must come before execute.
		mLink= mNextLink;
		
		new DromAsyncTask(this).execute();			
	}
		
	
	// Асинхронный загрузчик данных
    class DromAsyncTask extends AsyncTask<Void, Void, Boolean> 
    {
    	// Ссылка на запрашмваему страницу 
        String m_link;
        // Ссылка на следующую страницу
        String m_next_link= null;       
        // Полученные данные внутри
        List <NewsListItem> m_listData= null;      
        
        Context context;   
        
        public DromAsyncTask(Context context)
        {
          this.context= context;          
        }
 
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();

            // Snapshots the address on the UI thread so the background work is not affected by
            // later changes to mLink.
            m_link = mLink;	
            
            if(item!=null)
            	item.rowViewsManager.showProgressBar();
            else
            	showProgressBar();
        }
 
        @Override
        protected Boolean doInBackground(Void... params) 
        {
            ParserArticlesList localParser = null;          
          
            // Определяем тип загрузчика
            localParser = new ParserArticlesList(context, m_link);            
            
            // Запускаем процесс загрузки данных 
            if (localParser.execute()== false) 
            {            	
            	return false;            	
            } 
            else 
            {              	
            	m_listData= localParser.getPageContent();  
            	m_next_link= localParser.getNextLink();         	
            }     
            
            return true;
        }
 
        @Override
        protected void onPostExecute(Boolean result) 
        {
            super.onPostExecute(result);
                               
            if (result) 
            {	            	
            	// The next-page address and the items are published only here, on the UI thread,
            	// and only on success. A failure keeps the old addresses, so a retry reloads the
            	// same page.
            	mNextLink= m_next_link;  
            	
            	// Заполняем полученными данными видимые поля и область списка новостей
            	fillPageContent(m_listData);
            	
            	mAddLocker= false;
            	
            	showResult();
            } 
            else 
            {      
            	// Unlocks the retry button, which reruns the task with the unchanged mLink.
            	mMyButtonLocker= false;
            	
            	showRetryDialog();
            }
        }
    }		
    
    
    public void onButtonRetryClick(View view) 
    {
    	// Ignores repeated taps while a retry is running; the lock is cleared only when a load
    	// fails.
    	if(mMyButtonLocker==false)
    	{
			mMyButtonLocker= true;
			
			new DromAsyncTask(this).execute();  
    	}
    }
    
        
	@Override
	public void initControlls() 
	{
    	mListView = (ListView) findViewById(R.id.listViewNews);
    	mRetryDailog= (LinearLayout) findViewById(R.id.LinearLayoutRetry);  
    	mButtonRetry= (Button) findViewById(R.id.buttonRetry);    	    	
    	mProgressBar= (ProgressBar) findViewById(R.id.progressBar);
	}
    
	
	@Override
	public void initControllsParams() 
	{
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5"))); 					
        mListView.setDividerHeight(2);			        		
				
		// Слушатель событий нажатия по ListView
    	mListView.setOnItemClickListener(this);  		
	}  	
}

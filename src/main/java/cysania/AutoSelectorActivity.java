/*
 * Shows a city list or a region list in a selector screen, loading the data on a background task.
 * The flag extra selects the source. With 0 it shows the city list that GlobalStorage builds. With
 * 1 it shows the region list: this is parsed from mLink once and then reused from GlobalStorage.
 * Tapping a "-1" item opens another instance with flag 1 for a result. A "-2" header is ignored,
 * and any other item goes to the base class's handling.
 */
package cysania;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.BaseSelectorActivity;
import com.belraria.GlobalStorage;

import java.util.List;

import parser.ParserSelectorAuto;

public class AutoSelectorActivity extends BaseSelectorActivity {

	int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mLink = "http://auto.drom.ru/cities/";	
		// getExtras() returns null when the starting intent has no extras, and this line then
		// throws. mLink and flag are set before super.onCreate runs.
		flag = getIntent().getExtras().getInt("flag", 0);
		super.onCreate(savedInstanceState);
		setActivityTitle("Город");	
	}

	@Override
	public void initControlls() {
		super.initControlls();
	}
	@Override	
	protected void executeAsyncTask() {
		new DromAsyncTask(this).execute();
	}
		
	@Override
	public void onItemClick(AdapterView<?> items, View arg1, int pos, long arg3) {
		AutoSelectorItem item = (AutoSelectorItem) items.getItemAtPosition(pos);
		if(!item.getLink().equals("-2")){// заголовок
			if(item.getLink().equals("-1")){
				Intent intent = new Intent(this, AutoSelectorActivity.class);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 1);		
			}else super.onItemClick(items, arg1, pos, arg3);						
		}		
	}
	
    class DromAsyncTask extends AsyncTask<Void, Void, Boolean> {
    	List<AutoSelectorItem> m_auto_region = null; 	
    	String m_link;
    	Context context;
    	public DromAsyncTask(Context context)
    	{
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
	    	// Calls initCityList on every run with flag 0, whereas the region list is parsed only
	    	// when GlobalStorage does not already hold one.
	    	if(flag == 0){
				GlobalStorage.initCityList();
				m_auto_region = GlobalStorage.getCitytList();	    		
	    	}else if(GlobalStorage.getAutoRegionList() != null){
	    		m_auto_region = GlobalStorage.getAutoRegionList();
	    	}else{
	    		ParserSelectorAuto localParser = new ParserSelectorAuto(m_link, context);
		    	// A failed parse returns false, and onPostExecute then shows the retry dialog
		    	// instead of a list.
		    	if (!localParser.execute())	    	
		    		return false;	    	
		    	m_auto_region = localParser.getData(); 
		    	GlobalStorage.initAutoRegionList(m_auto_region);
	    	}
	    	return true;	    	
	    }   
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result);	
	    	if(result){
		    	// When mPosition is set, the nested list of the item at that index is shown
		    	// instead of the top-level list.
		    	if (mPosition > -1)
		    		fillListView(m_auto_region.get(mPosition).getExtraList());
		    	else 
		    		fillListView(m_auto_region);
		    	
		    	showResult();
	    	}else{
	    		showRetryDialog();
	    	}
	    	
	    }
    }
}

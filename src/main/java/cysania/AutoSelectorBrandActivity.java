/*
 * Lets the user pick a car brand from lists held in GlobalStorage, filling them in the background
 * the first time either one is needed. The flag extra chooses the list: 0 uses the short brand
 * list, and 1 uses the full one. Tapping a "-1" item reopens this screen with flag 1 for a result,
 * so the full list appears. Headers ("-2") are ignored, and other items are passed to the base
 * class.
 */
package cysania;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.BaseSelectorActivity;
import com.belraria.GlobalStorage;

import java.util.List;

public class AutoSelectorBrandActivity extends BaseSelectorActivity {

	int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mLink = "http://auto.drom.ru/";	
		// Requires the starting intent to carry extras, because getExtras() returns null otherwise
		// and this line throws. It is read before super.onCreate starts the task that uses it.
		flag = getIntent().getExtras().getInt("flag", 0);		
		super.onCreate(savedInstanceState);
		setActivityTitle("Марка");	
	}

	@Override
	public void initControlls() {
		super.initControlls();
	}
	@Override	
	protected void executeAsyncTask() {
        new DromAsyncTask().execute();
	}
		
	@Override
	public void onItemClick(AdapterView<?> items, View arg1, int pos, long arg3) {
		AutoSelectorItem item = (AutoSelectorItem) items.getItemAtPosition(pos);
		if(!item.getLink().equals("-2")){// заголовок
			if(item.getLink().equals("-1")){
				Intent intent = new Intent(this, AutoSelectorBrandActivity.class);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 1);		
			}else super.onItemClick(items, arg1, pos, arg3);	
						
		}
	
		
	}
	
    class DromAsyncTask extends AsyncTask<Void, Void, Boolean> {
    	List<AutoSelectorItem> m_auto_brand = null; 
    	String m_link;
        @Override
        protected void onPreExecute() {
            m_link = mLink;
        	super.onPreExecute();
            showProgressBar();
        }
	    @Override
	    protected Boolean doInBackground(Void... arg0) {  
	    	// Each branch builds its list only if GlobalStorage has none yet. Every path returns
	    	// true, so the retry dialog below appears only if this method does not run to
	    	// completion.
	    	if(flag == 0){
	    		if(GlobalStorage.getAutoBrandShortList() == null){
	    			GlobalStorage.initAutoBrandShortList();	    			
	    		}
		    	m_auto_brand = GlobalStorage.getAutoBrandShortList();
	    	}else{
	    		if(GlobalStorage.getAutoBrandList() == null){
	    			GlobalStorage.initAutoBrandList();	    			
	    		}
		    	m_auto_brand = GlobalStorage.getAutoBrandList();
	    	}
	    	return true;
	    	
	    }   
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result);
	    	if(result){
		    	// When mPosition is greater than -1, the nested list of that brand is shown
		    	// instead of the brand list.
		    	if (mPosition > -1)
		    		fillListView(m_auto_brand.get(mPosition).getExtraList());
		    	else 
		    		fillListView(m_auto_brand);		    	
		    	showResult();
	    	}else{
	    		showRetryDialog();
	    	}
	    }
    }
}

/*
 * Shows the models for one brand by parsing a list fetched from a fixed address with the brand id
 * appended. Every run of the task parses afresh, with no caching. A failed parse leads to the
 * retry dialog.
 */
package cysania;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belraria.BaseSelectorActivity;

import java.util.List;

import parser.ParserSelectorModel;

public class AutoSelectorModelActivity extends BaseSelectorActivity {
	private String mMid = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mLink = "http://reviews.drom.ru/ajax_io.php?isfilter=0&action=get_models_list&id="; 	
		super.onCreate(savedInstanceState);
		setActivityTitle("Модель");	
	}

	@Override
	public void initControlls() {
		try {
			// The "mid" extra is appended before super.initControlls. If the intent has no extras,
			// the exception is printed and mLink is left without an id.
			mMid = getIntent().getExtras().getString("mid");
			mLink += mMid;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.initControlls();
	}
	@Override	
	protected void executeAsyncTask() {
		new DromAsyncTask(this).execute();
	}
		
    class DromAsyncTask extends AsyncTask<Void, Void, Boolean> {
    	List<AutoSelectorItem> m_list_item = null; 	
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
			ParserSelectorModel localParser = new ParserSelectorModel(m_link, context);
	    	if (!localParser.execute())	    	
	    		return false;	    	
	    	m_list_item = localParser.getData(); 
	    	return true;
			
	    }   
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	super.onPostExecute(result);
	    	if(result){
		    	// When mPosition is greater than -1, that entry's nested list is shown instead of
		    	// the full model list.
		    	if (mPosition > -1)
		    		fillListView(m_list_item.get(mPosition).getExtraList());
		    	else 
		    		fillListView(m_list_item);
		    	
		    	showResult();
	    	}else{
	    		showRetryDialog();
	    	}
	    	
	    }
    }
}

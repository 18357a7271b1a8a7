/*
 * Lets the user narrow a travel search by country, then district, region and city, each chosen in
 * TravelsSelectorActivity. A pick comes back through onActivityResult. It resets every lower
 * level, shows or hides the rows that may follow, and may start DromAsyncTask to load the next
 * list from the picked entry's link. While a load runs, showProgres disables the search button and
 * one picker and shows that picker's bar. The search button opens TravelsListActivity, which reads
 * whatever document GlobalStorage holds; reset and onDestroy clear that document.
 */
package travels;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cysania.AutoWheelDialogData;

import com.belraria.BaseActivity;
import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.SmartButton;
import com.news.NewsListItem;

import java.util.List;

import parser.ParserTravelsSearch;

public class TravelsSearchActivity extends BaseActivity implements View.OnClickListener{
	SmartButton mButtonCountry = null;
	SmartButton mButtonDistrict = null;
	SmartButton mButtonRegion = null;
	SmartButton mButtonCity = null;
	Button mButtonSearch = null;
	
	ProgressBar mBarCountry = null;
	ProgressBar mBarDistrict = null;
	ProgressBar mBarRegion = null;
	ProgressBar mBarCity = null;
	
	RelativeLayout mLayoutCity = null;
	RelativeLayout mLayoutDistrict = null;
	RelativeLayout mLayoutRegion = null;
	
	/**
	 * Default value of the country picker. A country value equal to it means that no country is
	 * chosen.
	 */
	private String DEFAULT_TRAVEL_LINK = "http://travel.example/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travels_search);
		this.setActivityTitle("Поиск путешествий");
		
		mLink = DEFAULT_TRAVEL_LINK;
		
		this.initControlls();
		this.initControllsParams();
		// The form starts with no district, region or city row shown and loads the country list
		// from the default link.
		hideAllButtons();
		setDefaultCountry();		
		DromAsyncTask assyncTask = new DromAsyncTask(this, 2);
		assyncTask.execute();
	}
	
	public void onDestroy()
	{		
		super.onDestroy();
		// Because the held document is cleared here, the next TravelsListActivity fetches its own
		// link.
		setDefault();
	}

	/**
	 * Left empty, like showRetryDialog and showResult. This screen shows progress per picker
	 * through showButtonProgressBar, so the task's calls to these three methods do nothing here.
	 */
	@Override
	public void showProgressBar() {
		
		
	}

	@Override
	public void showRetryDialog() {
		
		
	}

	@Override
	public void showResult() {
		
		
	}

	@Override
	public void initControlls() {
		mButtonCountry = new SmartButton((Button) findViewById(R.id.buttonCountry));
		mButtonDistrict = new SmartButton((Button) findViewById(R.id.buttonDistrict));
		mButtonRegion = new SmartButton((Button) findViewById(R.id.buttonRegion));
		mButtonCity = new SmartButton((Button) findViewById(R.id.buttonCity));
		mButtonSearch = (Button)findViewById(R.id.buttonSearch);
		
		mBarCountry = (ProgressBar)findViewById(R.id.progressBarCountry);
		mBarDistrict = (ProgressBar)findViewById(R.id.progressBarDistrict); 
		mBarRegion = (ProgressBar)findViewById(R.id.progressBarRegion); 
		mBarCity = (ProgressBar)findViewById(R.id.progressBarCity);
		
		mLayoutDistrict = (RelativeLayout)findViewById(R.id.R2);
		mLayoutRegion = (RelativeLayout)findViewById(R.id.R3);
		mLayoutCity = (RelativeLayout)findViewById(R.id.R4);
	}
	@Override
	public void initControllsParams() {
		mButtonCountry.setOnClickListener(this);
		mButtonDistrict.setOnClickListener(this);
		mButtonRegion.setOnClickListener(this);
		mButtonCity.setOnClickListener(this);
	}
	public void onButtonSearchClick(View view) {
	    Intent intent = new Intent(this, TravelsListActivity.class);	    
	    startActivity(intent);
	}
	
	public void onButtonResetClick(View view) {		
	    setDefault();
	}
	
	public void showButtonProgressBar(SmartButton button, ProgressBar progress, boolean value){
		if (value){
			// The search button stays unclickable until the load that disabled it finishes,
			// whether it succeeds or fails.
			mButtonSearch.setClickable(false);
			button.setClickable(false);
			progress.setVisibility(View.VISIBLE);
		}else{
			mButtonSearch.setClickable(true);
			button.setClickable(true);
			progress.setVisibility(View.GONE);
		}
	}
	
	private void setCountryVisibility(){
		// When the value is the default link, the form returns to its start. The one country text
		// tested here opens the district row; any other country skips straight to the city row.
		if (mButtonCountry.getData().getValue().equals(DEFAULT_TRAVEL_LINK)){
			hideAllButtons();
			setDefaultCountry();
		}else{ 
			if (mButtonCountry.getData().getText().equals("Россия")){
				mLayoutDistrict.setVisibility(View.VISIBLE);
				mLayoutRegion.setVisibility(View.GONE);
				mLayoutCity.setVisibility(View.GONE);
			}else{
				mLayoutDistrict.setVisibility(View.GONE);
				mLayoutRegion.setVisibility(View.GONE);
				mLayoutCity.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void setDistrictVisibility(){
		// A value of "0" hides the rows below. Here and in setRegionVisibility, "0" is treated as
		// no choice.
		if (mButtonDistrict.getData().getValue().equals("0")){
			mLayoutRegion.setVisibility(View.GONE);
			mLayoutCity.setVisibility(View.GONE);
		}else{
			mLayoutRegion.setVisibility(View.VISIBLE);
			mLayoutCity.setVisibility(View.GONE);
		}
	}
	
	private void setRegionVisibility(){
		if (mButtonRegion.getData().getValue().equals("0")){
			mLayoutCity.setVisibility(View.GONE);
		}else{			
			mLayoutCity.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideAllButtons(){
		mLayoutDistrict.setVisibility(View.GONE);
		mLayoutRegion.setVisibility(View.GONE);
		mLayoutCity.setVisibility(View.GONE);
	}
	
	private void setDefault(){
		GlobalStorage.setDocument(null);
		setDefaultCountry();
		setDefaultDistrict();
		setDefaultRegion();
		setDefaultCity();
	}
	
	private void setDefaultCountry(){
		mButtonCountry.reset();
		// Puts the default link back as the country value, which setCountryVisibility and
		// onActivityResult read as no country.
		mButtonCountry.setData(new AutoWheelDialogData("",DEFAULT_TRAVEL_LINK));
		
	}
	private void setDefaultDistrict(){
		mButtonDistrict.reset();
		mLayoutDistrict.setVisibility(View.GONE);
	}
	private void setDefaultRegion(){
		mButtonRegion.reset();		
		mLayoutRegion.setVisibility(View.GONE);
	}
	private void setDefaultCity(){
		mButtonCity.reset();
		mLayoutCity.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null){
			// id tells which picker answered: 0 country, 1 district, 2 region, 3 city. A missing
			// extra gives -1, which matches no case. Each case acts only when the new tag differs
			// from the picker's current value, so picking the same entry again changes nothing.
			int id = data.getIntExtra("id", -1);
			String text = data.getStringExtra("text");
			String tag = data.getStringExtra("tag");
			
			DromAsyncTask assyncTask = null;
			switch (id){
				case 0:	
					if (!mButtonCountry.getData().getValue().equals(tag)){
						mButtonCountry.setData(new AutoWheelDialogData(text,tag));
						setDefaultDistrict();
						setDefaultRegion();
						setDefaultCity();
						setCountryVisibility();
						// Picking the default entry reloads the country list with task id 2. A
						// country other than the one tested in setCountryVisibility loads from its
						// tag with task id 1, which uses the city picker's bar. Neither load runs
						// for that one country.
						if (mButtonCountry.getData().getValue().equals(DEFAULT_TRAVEL_LINK)){
							mLink = tag;
							assyncTask = new DromAsyncTask(this, 2);
							assyncTask.execute();
						}
						if (!mButtonCountry.getData().getText().equals("Россия")){
							if (!mButtonCountry.getData().getValue().equals(DEFAULT_TRAVEL_LINK)){
								mLink = tag;
								assyncTask = new DromAsyncTask(this, 1);
								assyncTask.execute();
							}							
						}									
					}
					break;
				case 1:
					if (!mButtonDistrict.getData().getValue().equals(tag)){
						mButtonDistrict.setData(new AutoWheelDialogData(text,tag));
						setDefaultRegion();
						setDefaultCity();
						setDistrictVisibility();
						// A district other than "0" loads from its tag with task id 0, which shows
						// the region picker's bar.
						if (!mButtonDistrict.getData().getValue().equals("0")){
							mLink = tag;
							assyncTask = new DromAsyncTask(this, 0);
							assyncTask.execute();
						}							
					}					
					break;
				case 2:
					if (!mButtonRegion.getData().getValue().equals(tag)){
						mButtonRegion.setData(new AutoWheelDialogData(text,tag));
						setDefaultCity();
						setRegionVisibility();
						// A region other than "0" loads from its tag with task id 1, which shows
						// its progress on the city picker.
						if (!mButtonRegion.getData().getValue().equals("0")){
							mLink = tag;
							assyncTask = new DromAsyncTask(this, 1);
							assyncTask.execute();
						}							
					}					
					break;
				case 3:
					// The city is stored even when the load is skipped, for example for "0" or an
					// unchanged tag. showProgres has no bar for task id 3.
					if (!mButtonCity.getData().getValue().equals(tag) && !tag.equals("0")){
						mLink = tag;
						assyncTask = new DromAsyncTask(this, 3);
						assyncTask.execute();
					}					
					mButtonCity.setData(new AutoWheelDialogData(text,tag));
					break;
			}	
		}		
	}

	
	class DromAsyncTask extends AsyncTask<Void, Void, Boolean>{
		String m_link;
		String m_next_link = null;
		List<NewsListItem> m_listData = null;
		Context context;
		/**
		 * Passed to ParserTravelsSearch. It also selects the picker whose bar showProgres drives:
		 * 0 region, 1 city, 2 country.
		 */
		private int id;
		
		public DromAsyncTask(Context context, int id) {
			this.context = context;
			this.id  = id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			m_link = mLink;
			showProgres(true);
		}		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = true;
			ParserTravelsSearch localParser = new ParserTravelsSearch(m_link, context, id);
			if (!localParser.execute())
				return false;					
			return result;
		}		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);				
			if (result){
				showProgres(false);
				showResult();
			}else{
				// A failed load gives the picker and the search button back too.
				showProgres(false);
				mMyButtonLocker = false;
				showRetryDialog();					
			}
		}
		
		private void showProgres(boolean value){
			switch (id){
			case 0:
				showButtonProgressBar(mButtonRegion, mBarRegion, value);
				break;
			case 1:
				showButtonProgressBar(mButtonCity, mBarCity, value);
				break;
			case 2:
				showButtonProgressBar(mButtonCountry, mBarCountry, value);
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Every picker opens the same selector with request code 1. Only the "id" extra tells the
		// selector which list to show.
		switch (v.getId()) {
        case R.id.buttonRegion:
        	intent = new Intent(this, TravelsSelectorActivity.class);
        	intent.putExtra("id",2);
        	startActivityForResult(intent, 1);
        break;
        
        case R.id.buttonCountry:
        	intent = new Intent(this, TravelsSelectorActivity.class);
        	intent.putExtra("id",0);
        	startActivityForResult(intent, 1);
        break;
  
        case R.id.buttonDistrict:
        	intent = new Intent(this, TravelsSelectorActivity.class);  
        	intent.putExtra("id",1);
        	startActivityForResult(intent, 1);
        	break;
        case R.id.buttonCity:
        	intent = new Intent(this, TravelsSelectorActivity.class);
        	intent.putExtra("id",3);
        	startActivityForResult(intent, 1);
        	break;
     }		
	}

}

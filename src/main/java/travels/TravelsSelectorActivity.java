/*
 * Shows one of four stored lists (countries, districts, regions or cities), chosen by mId.
 * Otherwise it fills its list from GlobalStorage's auto brand list, which is built once and then
 * reused.
 */
package travels;

import android.os.AsyncTask;
import android.os.Bundle;

import cysania.AutoSelectorItem;

import com.belraria.BaseSelectorActivity;
import com.belraria.GlobalStorage;

import java.util.List;

public class TravelsSelectorActivity extends BaseSelectorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		mLink = "http://auto.example/";
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initControlls() {
		super.initControlls();
		switch (mId){
			case 0:
				mListData = GlobalStorage.getCountries();
				break;
			case 1:
				mListData = GlobalStorage.getDistricts();
				break;
			case 2:
				mListData = GlobalStorage.getRegions();
				break;
			case 3:
				mListData = GlobalStorage.getCities();
				break;			
		}		
	}
	
	@Override
	protected void executeAsyncTask(){
		DromAsyncTask assyncTask = new DromAsyncTask();
		assyncTask.execute();
	}	

	class DromAsyncTask extends AsyncTask<Void, Void, Boolean>{
		String m_link;
		List<AutoSelectorItem> m_auto_brand = null;
		@Override
		protected void onPreExecute() {
			m_link = mLink;
			super.onPreExecute();
			showProgressBar();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = true;
			// The brand list is built only on first use; later tasks reuse the stored list.
			if (GlobalStorage.getAutoBrandList() == null){
				GlobalStorage.initAutoBrandList();
			}
			m_auto_brand = GlobalStorage.getAutoBrandList();
			return result;
		}

		@Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
            	// A position of -1 or less shows the whole brand list. Any other position shows
            	// the extra list of the entry at that index.
            	if (mPosition > -1){
					fillListView(m_auto_brand.get(mPosition).getExtraList());
				}
				else
					fillListView(m_auto_brand);
				showResult();

            } else {
            	showRetryDialog();
            }
        }
	}
}

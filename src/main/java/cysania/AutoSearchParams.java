/*
 * Holds one SearchParams object, stores it with Java serialization in a file under the app's
 * private files directory, and turns it into a query string for the car search. getParams reloads
 * from that file on every call; if loading fails, for example before anything was saved, it
 * returns the object already held, which starts as a fresh SearchParams. setParams only replaces
 * the in-memory object, so save must be called for the change to outlast the instance.
 * getQueryString reads the in-memory object as it stands and does not load first.
 */
package cysania;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AutoSearchParams {
	Context mContext;
	String FILE_NAME = "params.dat";
	SearchParams mParams = new SearchParams();
	String mQuery = null;
	public AutoSearchParams(Context context){
		mContext = context;
	}
	
	public SearchParams getParams(){
		try {
			loadParams();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mParams;
	}
	
	public void setParams(SearchParams params){
		mParams = params;
	}

	/**
	 * Starts with the city value as the path, then appends each filter as a parameter. Region "0"
	 * adds no region filter, region "5" adds "&rid=5", and region "77" adds "&cid=92". Each true
	 * flag adds its own fixed key, and each body type has a distinct frametype key. The string
	 * always ends with the keywords and "&go_search=2".
	 */
	public String getQueryString(){
		mQuery = mParams.getCity().getValue();
		mQuery += "?fid=" + mParams.getBrand().getValue();
		mQuery += "&mid=" + mParams.getModel().getValue();
		mQuery += "&minprice=" + mParams.getPrice().getMinValue();
		mQuery += "&maxprice=" + mParams.getPrice().getMaxValue();
		mQuery += "&minyear=" + mParams.getYear().getMinValue();
		mQuery += "&maxyear=" + mParams.getYear().getMaxValue();
		mQuery += "&mv=" + mParams.getVolume().getMinValue(true);
		mQuery += "&xv=" + mParams.getVolume().getMaxValue(true);
		mQuery += "&fueltype=" + mParams.getEngineType().getValue();
		mQuery += "&transmission=" + mParams.getGearBoxType().getValue();
		mQuery += "&privod=" + mParams.getDriveType().getValue();
		mQuery += "&colorid=" + mParams.getColor().getValue();
		mQuery += "&pts=" + mParams.getDocuments().getValue();
		mQuery += "&damaged=" + mParams.getCondition().getValue();
		mQuery += "&w=" + mParams.getWheelType().getValue();
		if(!mParams.getRegionId().getValue().equals("0")){
			String regiion = "&rid=";
			String city_id = mParams.getRegionId().getValue();		
			// regions 77 and 78 are searched by city id instead
			if(mParams.getRegionId().getValue().equals("77")){
				regiion = "&cid=";
				city_id = "92";
			}		
			if(mParams.getRegionId().getValue().equals("78")){
				regiion = "&cid=";
				city_id = "135";
			}		
			mQuery += regiion +  city_id;		
		}		
		if(mParams.isReadyToChange()){
			mQuery += "&trade=1";
		}
		if(mParams.isPhoto()){
			mQuery += "&ph=1";
		}
		if(mParams.isImport()){
			mQuery += "&inomarka=1";
		}
		if(mParams.isNew()){
			mQuery += "&new=1";
		}
		if(mParams.isGTcars()){
			mQuery += "&gtcars=1";
		}
		if(mParams.isNoRus()){
			mQuery += "&bezpr=1";
		}
		if(mParams.isUbSold()){
			mQuery += "&unsold=1";
		}
		if(mParams.isHybrid()){
			mQuery += "&hybrid=1";
		}
		if(mParams.isSedan()){
			mQuery += "&frametype10=10";
		}
		if(mParams.isHatch()){
			mQuery += "&frametype5=5";
		}
		if(mParams.isSUV()){
			mQuery += "&frametype7=7";
		}
		if(mParams.isCoupe()){
			mQuery += "&frametype1=1";
		}
		if(mParams.isVAN()){
			mQuery += "&frametype6=6";
		}
		if(mParams.isWagon()){
			mQuery += "&frametype3=3";
		}
		if(mParams.isPickUp()){
			mQuery += "&frametype12=12";
		}
		if(mParams.isCabriolet()){
			mQuery += "&frametype11=11";
		}
		// The sort value is appended with no separator, so a non-"0" value has to carry its own
		// "&name=" prefix.
		if(!mParams.getOrderBy().getValue().equals("0")){
			mQuery += mParams.getOrderBy().getValue();
		}
		mQuery += "&keywords=" + mParams.getKeyWords().getValue();
		mQuery += "&go_search=2";
		return mQuery;
	}
	
	public void save(){
		try {
			saveParams();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites the file each time; writeObject needs SearchParams to be Serializable. Exceptions
	 * from writeObject are printed rather than thrown, and the stream is still flushed and closed
	 * afterwards.
	 */
	private void saveParams() throws IOException{
		   FileOutputStream fos = new FileOutputStream(new File(mContext.getFilesDir(), FILE_NAME));
		   ObjectOutputStream oos = new ObjectOutputStream(fos);
	       try {
	    	   oos.writeObject(mParams);
		   } catch (Exception e) {	
			   e.printStackTrace();
		   }
		   oos.flush();
		   oos.close();
	}
	
	/**
	 * Throws FileNotFoundException when nothing has been saved yet; getParams catches this. On
	 * ClassNotFoundException mParams keeps its previous value.
	 */
	public void loadParams() throws IOException{
		FileInputStream fis = new FileInputStream(new File(mContext.getFilesDir(), FILE_NAME));
	    ObjectInputStream oin = new ObjectInputStream(fis);  
        try {
        	mParams = (SearchParams) oin.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			oin.close();
		}
	
	}
}

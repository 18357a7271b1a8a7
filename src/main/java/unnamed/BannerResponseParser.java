/*
 * Turns a JSON response text into an AdContainer. parse reads the top-level spaceid and
 * refresh_time values, then walks the banners array and builds one AdElement per entry through
 * AdElement.createElement, copying each entry's fields onto the element's setters. An entry whose
 * source type createElement rejects is skipped on its own, but any JSONException during the walk
 * discards the whole container and yields null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the {@link String} representing a server response and produces a {@link AdContainer}. 
 */
public class BannerResponseParser {
	
	// json response
	private static final String RESPONSE_KEY = "response";
	private static final String SPACEID_KEY = "spaceid";
	private static final String BANNERS_KEY = "banners";
	private static final String REFRESH_TIME_KEY = "refresh_time";
	
	/**
	 * Keys read from each object of the banners array rather than from the top level.
	 */
	private static final String ROTATION_ANIM_KEY = "rotation_anim";
	private static final String DURATION_TIME_KEY = "duration_time";
	private static final String BUGREPORT_URL_KEY = "bugreport_url";
	private static final String SRC_KEY = "src";
	private static final String SOURCE_TYPE_KEY = "source_type";
	private static final String VENDOR_KEY = "vendor";
	private static final String API_KEY = "api";
	private static final String INNER_OPEN_KEY = "inner_open";
	private static final String ACTION_TYPE_KEY = "action_type";
	

	@SuppressWarnings("unused")
	private static final String BASE_RESPONSE_TAG = "BaseResponse";

	/**
	 * Raw response text; it stays null with the no-argument constructor, in which case parse
	 * returns null at once.
	 */
	private String json;

	public BannerResponseParser() {}
	
	public BannerResponseParser(String response) {
		this.json = response;
	}
	
	/**
	 * Parses the {@link String} representing a response into an {@link AdContainer} of {@link AdElement}s.
	 * Returns null if there is no response or it is not valid JSON.
	 */
	public final AdContainer parse() {
		boolean isResponse = (json != null);
		AdContainer bc = null;
		if (!isResponse) return bc;
		
		JSONObject data = null;		
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            return bc;
        }
        
        // A JSONException anywhere in this block, such as a banners value that is not an array or
        // a duration_time that is not a number, replaces the partly filled container with null.
        try {
        	bc = new AdContainer();
        	// spaceid is stored as the start time, and refresh_time, read as seconds, as the end
        	// time in milliseconds; a missing key gives -1. For example, refresh_time 30 gives an
        	// end time of 30000.
        	bc.setStartTime(data.has(SPACEID_KEY) ? data.getLong(SPACEID_KEY) : -1);
        	bc.setEndTime(data.has(REFRESH_TIME_KEY) ? data.getLong(REFRESH_TIME_KEY) * 1000 : -1);   
			
			JSONArray banners = null;
			if (data.has(BANNERS_KEY)) {
				banners = data.getJSONArray(BANNERS_KEY);
			}
			// The end time is split evenly as the fallback duration: 30000 ms over 4 banners gives
			// 7500 ms each. With no refresh_time the end time is -1, so defaultTime is 0 or -1 and
			// the one-minute fallback applies instead.
			if (banners != null && banners.length() != 0) { 
				// Default time
				long defaultTime = bc.getEndTime() / banners.length();
				
				for (int i = 0; i < banners.length(); i++) {
					JSONObject bannerObj = banners.getJSONObject(i);
					if (bannerObj == null) continue;
					
					// Check source type
					String sourceType = "div";
					// Entries without source_type default to div. The type picks the element
					// created below, and a type that raises UnknownTypeException drops only this
					// entry.
					if (bannerObj.has(SOURCE_TYPE_KEY)) {
						sourceType = bannerObj.getString(SOURCE_TYPE_KEY);
					}
					AdElement newItem = null;
					try {
						newItem = AdElement.createElement(sourceType);
					}
					catch (UnknownTypeException ee) { 
						continue;
					}

				    // Banner duration
				    long durationTime = -1;
				    if (bannerObj.has(DURATION_TIME_KEY)) {
				    	durationTime = bannerObj.getLong(DURATION_TIME_KEY);
				    }
				    // A missing, zero or negative duration_time falls back to defaultTime, and if
				    // that is not positive either, to 60000 ms.
				    if (durationTime <= 0)
				    	if (defaultTime > 0) 
				    		durationTime = defaultTime; 
				    	else durationTime = 60 * 1000;   // default one minute
				    
				    // bug report url
				    String bdlUrl = bannerObj.has(BUGREPORT_URL_KEY) ? bannerObj.getString(BUGREPORT_URL_KEY) : null;
				    
				    // src
				    String src = bannerObj.has(SRC_KEY) ?  bannerObj.getString(SRC_KEY) : null;
				    
				    // rotation anim
				    int rotationAnim = (( bannerObj.has(ROTATION_ANIM_KEY)) ?  bannerObj.getInt(ROTATION_ANIM_KEY) : -1);
				    
				    // vendor
				    String vendor = bannerObj.has(VENDOR_KEY) ?  bannerObj.getString(VENDOR_KEY) : null;

				    // action type
				    String actionType = bannerObj.has(ACTION_TYPE_KEY) ?  bannerObj.getString(ACTION_TYPE_KEY) : null;
				    
					// inner open
					Boolean innerOpen = bannerObj.has(INNER_OPEN_KEY) ?  Boolean.valueOf(bannerObj.getBoolean(INNER_OPEN_KEY)) : null;

				    
					// set parsed parameters
					newItem.setDuration(Long.valueOf(durationTime));
					// Values land on setters with different names: bug report URL as link, src as
					// label, source type as content, rotation_anim as width, vendor as tag,
					// inner_open as visible and action_type as click URL. Absent keys pass null,
					// or -1 for the width.
					newItem.setLink(bdlUrl); 
					newItem.setLabel(src);
					newItem.setContent(sourceType);
					newItem.setWidth(rotationAnim);
					newItem.setTag(vendor);
					newItem.setVisible(innerOpen);
					newItem.setClickUrl(actionType);
					
				    bc.addItem(newItem);
				}
			}
        }
        catch (JSONException e) { bc = null; }
		return bc;
	}
	
}

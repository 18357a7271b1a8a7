/*
 * Shows the phone numbers of one car ad and lets the user call them. onCreate reads the city and
 * ad URL from the intent extras, configures an AutoContacts with cookies from CookieProvider, and
 * starts a background contacts request. Each DromAsyncTask carries an id that chooses both the
 * background call and the result handler. A null phone list switches to the captcha panel and
 * loads its image. Submitting the typed captcha repeats the request with the key, and a list of
 * phones becomes one call button per number.
 */
package cysania;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.BaseActivity;
import com.belraria.CookieProvider;
import com.belraria.R;

import java.util.Iterator;
import java.util.List;

public class AutoContactsActivity extends  BaseActivity implements View.OnClickListener {
	String 			mCity 		= null;
	String 			mHost		= null;
	TextView 		mTextViewCity = null;
	ImageView 		mImgCaptcha	= null;
	Button			mButtonOk = null;
	ImageButton		mButtonRefresh = null;
	EditText		mEditText = null;
	LinearLayout	mLayoutPhones =null;
	RelativeLayout  mLayoutCaptcha = null;
	AutoContacts	mContacts = null;
	/**
	 * Task ids shared by doInBackground and onPostExecute; both switches must stay in step for
	 * each id.
	 */
	private final int		CAPTCHA = 1;
	private final int		CONTACTS = 0;
	private final int		CONTACTS_STRING = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_auto_contacts);
		Intent i		= getIntent();
		// Assumes the launching intent carries extras; without them getExtras() returns null and
		// this line throws.
		mCity			= i.getExtras().getString("city");
		mHost 			= i.getExtras().getString("host");
		
		initControlls();
		initControllsParams();
		
		execute();
	}

	@Override
	public void initControlls() {
		mContacts		= new AutoContacts(this);
		mTextViewCity	= (TextView) findViewById(R.id.textViewCity);
		mButtonOk		= (Button) findViewById(R.id.buttonOk);
		mButtonRefresh	= (ImageButton) findViewById(R.id.buttonRefresh);
		mEditText		= (EditText) findViewById(R.id.editTextCaptcha);
		mImgCaptcha		= (ImageView) findViewById(R.id.imageViewCaptcha);
		mLayoutCaptcha	= (RelativeLayout) findViewById(R.id.RelativeLayoutCaptcha);
		mLayoutPhones	= (LinearLayout) findViewById(R.id.LinearLayoutPhonesCase);
	}

	@Override
	public void initControllsParams() {
		// The host and cookies must be set here, before execute() in onCreate starts the first
		// request.
		mContacts.setHost(mHost);
		mContacts.setCookie(CookieProvider.getCookie());
		mTextViewCity.setText(mCity);
		// The screen starts on the phones panel; the captcha panel appears only after a null
		// result.
		hideCaptchaDialog();
	}

	private void showCaptchaDialog(){
		 mLayoutPhones.setVisibility(View.GONE);
		 mLayoutCaptcha.setVisibility(View.VISIBLE);
	}
	
	private void hideCaptchaDialog(){
		mLayoutPhones.setVisibility(View.VISIBLE);
		mLayoutCaptcha.setVisibility(View.GONE);
		mEditText.setText("");
	}
	
	private void showContacts(List<String> phones){
		// Hiding the captcha panel also clears the typed key. Buttons are appended to whatever the
		// layout already holds, in list order.
		hideCaptchaDialog();
		Iterator<String> iter = phones.iterator();
		
		while(iter.hasNext()){
			mLayoutPhones.addView(getPhoneButton(iter.next()));
		}
	}
	
	private Button getPhoneButton(String value){
		// Converts dp to pixels for this screen. At density 2.0, the 5 dp margin becomes 10 px and
		// the 15 dp padding becomes 30 px.
		int margin				= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		int padding				= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams buttomParams	= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			buttomParams.setMargins(0, margin, margin, margin);
			
	        Button newPhoneButton = new Button(this);
	        newPhoneButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	        newPhoneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
	        newPhoneButton.setText(value);
	        newPhoneButton.setPadding(padding, 0, padding, 0);
	        newPhoneButton.setBackgroundResource(R.drawable.quote2);
	        newPhoneButton.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
	        Drawable img = getResources().getDrawable( R.drawable.call_icon );
	        // The call icon bounds are raw pixels, not dp, so its size on screen changes with
	        // density.
	        img.setBounds( 0, 0, 40, 40);
	        newPhoneButton.setCompoundDrawables( null, null, img, null);
	       
	        newPhoneButton.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics()));
	        newPhoneButton.setLayoutParams(buttomParams);
	        // Taps go to this activity's onClick, which reads the number back from the button
	        // text.
	        newPhoneButton.setOnClickListener(this);
			
			 return newPhoneButton;
	}
		 
	 private void execute() {
          new DromAsyncTask(CONTACTS,mContacts).execute();
     }
	 
	 private void setContacts(List<String> phones){
		 // Null stands for both a captcha demand and a failed request, so either case leads to the
		 // captcha panel and a fresh image. An empty list shows no buttons.
		 if(phones == null){
			 showCaptchaDialog();
			 new DromAsyncTask(CAPTCHA,mContacts).execute();
		 }
		 else{
			 showContacts(phones);
		 }
	 }
	 
	 private void setCaptcha(Bitmap bitmap){
		 mImgCaptcha.setImageBitmap(bitmap);
	 }
	   
	 public void onButtonOkClick(View view){
		// An empty key is ignored and no request is sent.
		if(mEditText.getText().toString().length() != 0 )
		 new DromAsyncTask(CONTACTS_STRING,mContacts,mEditText.getText().toString()).execute();
	 }
	 
	 public void onButtonRefeshClick(View view){
		 new DromAsyncTask(CAPTCHA,mContacts).execute();
	 }

	 /**
	  * Runs one AutoContacts call off the UI thread and hands its result to the activity in
	  * onPostExecute, on the UI thread. Results pass through the bitmap and contacts fields.
	  */
	 class DromAsyncTask extends AsyncTask<Void, Void, Boolean> {
	    	
	    	String 			captchaString 	= null;
	    	Bitmap 			bitmap 		= null;
	    	AutoContacts	autoContacts	= null;
	    	List<String>	contacts		= null;
	    	
	    	int id;
	    	
	    	
	    	public DromAsyncTask(int id, AutoContacts contacts){
	    		autoContacts = contacts;
	    		this.id = id;
	    	}
	    	
	    	public DromAsyncTask(int id, AutoContacts contacts, String captchaString){
	    		this.captchaString = captchaString;
	    		autoContacts = contacts;
	    		this.id = id;
	    	}
	    		   	
	    	@Override
	        protected void onPreExecute() {	    
	        }

	        @Override
	        protected Boolean doInBackground(Void... params) {
	        	
	        	// An id outside the three cases makes no call, and the results stay null.
	        	switch(id){
		        	case CONTACTS:
		        		contacts = autoContacts.getContacts();	        		
		        		break;
		        	case CAPTCHA:
		        		bitmap = autoContacts.getCaptcha();	
		        		break;
		        	case CONTACTS_STRING:
		        		contacts = autoContacts.getContacts(captchaString);	        		
		        		break;
	        	}
	             
	            // Every path returns true, so the early return in onPostExecute is never taken.
	            return true;
	        }

	        @Override
	        protected void onPostExecute(Boolean result) {
	            super.onPostExecute(result);
	            
	            if(!result)
	        		return;
	            
	            switch(id){
		        	case CONTACTS:
		        		setContacts(contacts);       		
		        		break;
		        	case CAPTCHA:
		        		setCaptcha(bitmap);		        		
		        		break;
		        	case CONTACTS_STRING:
		        		setContacts(contacts);	        		
		        		break;
	        	}
	        }
	 }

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
	public void onClick(View v) {
		// The cast holds because setOnClickListener(this) is called only on the phone buttons
		// built in getPhoneButton.
		Button tv =  (Button) v;
		
		String number = tv.getText().toString();
		
		// Strips formatting so the tel: URI carries only digits and any other signs. For example
		// "8 (123) 456-78-90" becomes "81234567890".
		number = number.replace("-", "");
		number = number.replace("(", "");
		number = number.replace(")", "");
		number = number.replace(" ", "");
		
		// ACTION_CALL dials directly without the dialer screen, which Android allows only with the
		// CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
	}
	
}

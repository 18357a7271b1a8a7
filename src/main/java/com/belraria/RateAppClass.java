/*
 * Wraps one Activity to send the user to the app's Play Store page and to set up a rating prompt
 * through the AppRate library, plus private helpers that read and write values in the
 * "rus_settings" preferences file. The static rateApp flag is shared by every instance, so getRate
 * configures AppRate at most once until endSession clears the flag. Resources are taken from the
 * activity in the constructor, so the activity must be non-null when the object is built.
 */
package com.belraria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tjeannin.apprate.AppRate;

public class RateAppClass {
	
    Activity activity=null;
    Intent intent=null;
    String url=null;
    String err="Ошибка подключения к Google Play...";
    private static final String APP_PREFERENCES = "rus_settings";
    private static final String APP_SESSION_BUY = "session_buy";
    private static final String APP_COUNT_BUY = "count_buy";
    private static final String APP_SHOW_BUY_MENU = "show_buy_menu";
    private static boolean rateApp = false;
    public static boolean bShowAds = true;
    private Resources res = null;
    private CheckBox mCheckAds;
    private int nCount = 7;
    
    
    /**
     * Keeps the activity for later calls and caches its Resources for the dialog text and icon.
     */
    public RateAppClass (Activity c) {
    	activity = c;
    	res = activity.getResources();
    }

   public void rateApp(){
       String packName = activity.getApplicationContext().getPackageName(); // package name
       if (activity!=null) {
       //внешнее приложение обратной связи
       try{
         url = "market://details?id="+packName;
         intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse(url));
         activity.startActivity(intent);
       } catch (Exception e) {
         Toast.makeText(activity, err, Toast.LENGTH_SHORT ).show();
       }
     }//if
   }
   
   /**
    * Supplies the custom dialog AppRate shows: title, message and icon come from strings and
    * drawables, and both buttons are added with null listeners.
    */
   private android.app.AlertDialog.Builder getRateDialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(activity);
       builder.setTitle("Оценка приложения");
       builder.setMessage(res.getString(R.string.rate_app_text));
       builder.setIcon(res.getDrawable(R.drawable.play_market));
       
       builder.setPositiveButton("Оценить!", null);
       builder.setNegativeButton("Нет, спасибо", null);

       return builder;
   }
   
   /**
    * The static flag blocks a second setup in the same session. AppRate is given no minimum number
    * of days, six launches, and the flag to skip the prompt after a crash, and init() is then
    * called.
    */
   public void getRate(){
	   if (!rateApp){
		   rateApp = true;
		   AppRate appRate = new AppRate(activity)
           							.setCustomDialog(getRateDialog())
           							.setMinDaysUntilPrompt(0)
           							.setMinLaunchesUntilPrompt(6)
           							.setShowIfAppHasCrashed(false);
		   appRate.init();
	   }
	}
   
   /**
    * Static, so it re-arms getRate for every instance at once.
    */
   public static void endSession(){
	   rateApp = false;
   }
   
   /**
    * commit() writes the value synchronously before returning.
    */
   private void SavePreferences(String key, boolean value) {
       SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = sharedPreferences.edit();
       editor.putBoolean(key, value);
       editor.commit();
     }

   private void SavePreferences(String key, int value) {
       SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = sharedPreferences.edit();
       editor.putInt(key, value);
       editor.commit();
     }
   
   /**
    * A key that was never saved reads as true.
    */
   private boolean LoadPreferences(String key) {
       SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
       boolean value = sharedPreferences.getBoolean(key, true);
       return value;
     }
   
   /**
    * A key that was never saved reads as 0.
    */
   private int LoadPreferencesInt(String key) {
       SharedPreferences sharedPreferences = activity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
       int value = sharedPreferences.getInt(key, 0);
       return value;
     }
}

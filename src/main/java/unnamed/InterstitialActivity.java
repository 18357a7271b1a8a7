/*
 * Runs a full-screen activity that shows one OrmmaView for the space id passed in the intent
 * extras, and can add a close button later. scheduleInterstitial starts a Timer whose ShowTask
 * posts a CloseButtonRunnable through a Handler, so addCloseButton runs on the Handler's thread
 * and not on the timer thread. onCreate must run before the listener methods, because they use
 * adView. onDestroy cancels the timer and empties the layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.mad.ad.simple.BannerLayout;
import com.mad.view.OrmmaView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class InterstitialActivity extends Activity {
    private RelativeLayout layout;
    public OrmmaView adView;
    private ImageView closeButton;
    private BannerLayout.AdListener adListener;
    private Timer timer;
    
    /**
     * Close button size and margin in density-independent pixels, converted to pixels in
     * addCloseButton.
     */
    private final static float CLOSE_SIZE_DP = 32;
    private final static float CLOSE_MARGIN_DP = 10;
    private static String SPACE_ID_KEY = "space_id";

    final class ShowTask extends TimerTask {
        private InterstitialActivity outer;
        private Handler handler;

        public ShowTask(Handler handler) {
			this.outer = InterstitialActivity.this;
            this.handler = handler;
        }
        @Override
        public final void run() {
            // This runs on the timer thread, so the view work is posted through the handler
            // instead of being done here.
            handler.post(outer.new CloseButtonRunnable());
        }
    }
    
    /**
     * show close button with delay 
     */
    final class CloseButtonRunnable implements Runnable {
        private InterstitialActivity outer;

        private CloseButtonRunnable() { this.outer = InterstitialActivity.this; }

        @Override
        public final void run() {
            outer.addCloseButton();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras must return a bundle, because the space id is read from it below.
        Bundle bndl = getIntent().getExtras();
        layout = new RelativeLayout(this);
        LayoutParams paramsMain = 
        	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(paramsMain);

        LayoutParams paramsAd = 
        	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        ScrollView adScrollView = new ScrollView(this);
        paramsAd.addRule(RelativeLayout.CENTER_IN_PARENT);
        adScrollView.setLayoutParams(paramsAd);
        adView = new OrmmaView(this, bndl.getString(SPACE_ID_KEY), null);
        // The ScrollView only lends its layout params, which are centred and fill the parent. The
        // ad view itself is added to the layout, not to the scroll view.
        adView.setLayoutParams(adScrollView.getLayoutParams());
        layout.addView(adView);
        setContentView(layout);
    }

    /**
     * Builds the same layout as onCreate but returns it instead of setting it as the content view.
     */
    private View createLayout(Bundle bndl) {
        layout = new RelativeLayout(this);
        LayoutParams paramsMain = 
        	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(paramsMain);

        LayoutParams paramsAd = 
        	new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        ScrollView adScrollView = new ScrollView(this);
        paramsAd.addRule(RelativeLayout.CENTER_IN_PARENT);
        adScrollView.setLayoutParams(paramsAd);
        adView = new OrmmaView(this, bndl.getString(SPACE_ID_KEY), null);
        adView.setLayoutParams(adScrollView.getLayoutParams());
        layout.addView(adView);
        return layout;
    }
    
    /**
     * Add close button to the view, in the top right corner
     */
    protected final void addCloseButton() {
        // The button is built once and then reused. Each call removes it before adding it again,
        // so repeated calls never stack two copies.
        if (null == closeButton) {
            closeButton = new ImageButton(this);
            Bitmap bmp = NetUtils.loadBitmap(this, "close.png", true);
            closeButton.setBackgroundDrawable(new BitmapDrawable(bmp));
            InterstitialActivity outer = this;
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) { outer.finish(); }

            });
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp to px with rounding: at density 2.0 the 32 dp button is (int) 64.5 = 64 px
        // and the 10 dp margin is (int) 20.5 = 20 px.
        int apxSize = (int) (CLOSE_SIZE_DP * metrics.density + 0.5f);
        int apxMargin = (int) (CLOSE_MARGIN_DP * metrics.density + 0.5f);
        LayoutParams param = new LayoutParams(apxSize, apxSize);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.setMargins(apxMargin, apxMargin, apxMargin, apxMargin);

        layout.removeView(closeButton);
        layout.addView(closeButton, param);
    }

    /**
     * Schedule close button to be shown in the specified time.
     */
	public final void scheduleInterstitial(Long time) {
		// Each call creates a new Timer and overwrites the field, so onDestroy cancels only the
		// latest one. The delay is in milliseconds.
		timer = new Timer("Interstitial timer");
        // The no-argument Handler binds to the calling thread's looper, so this method must be
        // called on a thread that has one, normally the UI thread.
        Handler handler = new Handler();
        timer.schedule(new ShowTask(handler) ,time);
    }


    private void removeCloseButton() {
        layout.removeView(closeButton);
    }

    @Override
    protected void onDestroy() {
        // The close button must not be shown on a destroyed screen.
        if (timer != null) {
            // Cancelling stops a ShowTask that is still pending, so the close button is not posted
            // for a destroyed screen.
            timer.cancel();
        }
        layout.removeAllViews();
        
        super.onDestroy();
    }
    
    // -------------------------- list methods ----------------------------
    public void setAdListener(BannerLayout.AdListener listener){
       this.adListener = listener;
       // adView is created in onCreate, so this method must not be called before onCreate.
       adView.setAdListener(this.adListener);
    }
    
    public void clearAdListener(){
    	// The method acts only when a listener is set, so removeAdListener is called at most once
    	// per listener.
    	if (this.adListener != null){
    		this.adListener = null;
    		adView.removeAdListener();
    	}
    }

}

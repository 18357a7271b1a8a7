/*
 * Keeps two OrmmaView instances in a FlipWebLayout: firstView is shown, and the view from
 * getNextView is loaded off-screen. drawNextBanner fills the hidden view, and rotate then asks the
 * parent to animate the exchange with an AdEvents that carries the type and the time. The nested
 * CloseButton puts a close button on an AdStaticView and computes tokens by hashing content with a
 * built key through NetUtils. BannerState saves only the URL of the shown view when the view state
 * is saved.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mad.ad.AdStaticView;
import com.mad.ad.Dimension;
import com.mad.view.OrmmaView;

import java.util.ArrayList;

/**
 * Banner view. It holds the current view and the next view, and it animates 
 * the exchange between them.
 */
public class BannerView extends FlipWebLayout<OrmmaView>{
	private AdElement element;
	
	/** ---------------------------- CloseButton --------------------------- */
	/**
	 * Token checks and the close button of an {@link AdStaticView}.
	 */
	public static class CloseButton {
		AdStaticView adView;

		CloseButton() {}
		CloseButton(AdStaticView adView) {
			this.adView = adView;
		}
		
		
		/**
		 * Checks that the token matches the one computed from the content and the number.
		 */
		static boolean checkToken(Integer generated, String content, String token) {
			// A null token throws NullPointerException here, and a null computed token never
			// matches.
			String ownToken = computeToken(content, generated.toString());
			return token.equals(ownToken);
		}
	
		/**
		 * Computes the token for the content; returns null if an error occurs.
		 */
		static String computeToken(String content, String interval) {
			String out = null;
			try {
				// The hashed input joins the content, fixed pieces, the key from buildKey and the
				// interval, so the token depends on both content and interval. Any exception,
				// including one from NetUtils, leaves the result null.
				String input = content + "7^002" + buildKey() + "90" + String.class.getSimpleName() + "(&!" + interval; 
	
				out = NetUtils.encode(NetUtils.hash(input));
			}
			catch (Exception e) { }
			return out;
		}
	
		static String buildKey() {
			String out = null;
			try {
				// The key is built only from constant parts and is then encoded and hashed by
				// NetUtils. On any exception the result is null.
				String input  = "1a-281290" + Math.sqrt(-1.0)  + ArrayList.class.getSimpleName();
				String mid = input.substring(0, input.length() - 3);
				mid = mid.replaceAll(".", "&1");
				mid = mid + 3690509; 
	
				out = NetUtils.encode(mid);
				out = NetUtils.hash(out);
			}
			catch (Exception e) { }
	
			return out;
		}
		
		/** 
		 * Shows the close button on the ad view, unless the ad is lower than 32.
		 */
		public void show() {
			// For heights under 32 the method only logs a warning and leaves the button off.
			if (AdStaticView.getSettings(adView).dimension.getHeigth() < 32) { 
				Log.w("AdStaticView", "Too small ad dimension to show close button");
			}
			else {
				AdStaticView.setCloseButtonShown(adView, true);
				// The button is created and attached to the view only when none exists yet. Later
				// calls only set the shown flag again.
				if (AdStaticView.getCloseButton(adView) == null) {
					AdStaticView.setCloseButton(adView, AdStaticView.createCloseButton(adView));
					AdStaticView.getCloseButtonView(adView).setLayoutParams(AdStaticView.getCloseButtonParams(adView));
					adView.addView(AdStaticView.getCloseButtonChild(adView));
				}
			}
		}
	}
	
	
	/** --------------------------- BannerState ---------------------------- */
	/**
     * Saved state of the banner view
     *
     */
    static final class BannerState extends View.BaseSavedState {
    	AdElement banner;
    	String url;

    	BannerState(Parcelable superState) {
            super(superState);
        }

        /**
         * The platform uses this creator to rebuild a BannerState from a parcel; it delegates to
         * the private parcel constructor.
         */
        public static final Parcelable.Creator<BannerState> CREATOR = new Parcelable.Creator<BannerState>() {
			private BannerState fromParcel(Parcel in) {
				return new BannerState(in);
			}
			private BannerState[] newBannerArray(int size) {
				return new BannerState[size];
			}
			@Override
			public final BannerState createFromParcel(Parcel in) { return fromParcel(in); }
			@Override
			public final BannerState[] newArray(int size) { return newBannerArray(size); }
    	};

        private BannerState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them: the url first, then the
            // serializable banner.
            url = in.readString();
            banner = (AdElement) in.readSerializable(); 
        }
        @Override
		public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(url); 
            out.writeSerializable(banner);
        }
    }

	/** --------------------------- BannerView ---------------------------- */

	/**
     * Creates the view with the standard constructor parameters
     * 
     * @param context the context holding the view
     * @param attrs the attributes of the view from the inflater
     * @param prefDim the dimension of the banner
     */
	public BannerView(Context context, AttributeSet attrs, Dimension prefDim) {
		// Each constructor passes two new OrmmaView instances to the parent, which uses them as
		// the active and the next view.
		super(context, attrs, prefDim, new OrmmaView(context), new OrmmaView(context));
	}
	
	public BannerView(Context context, AttributeSet attrs, int defStyle, Dimension prefDim) {
		super(context, attrs, defStyle, prefDim, new OrmmaView(context), new OrmmaView(context));
	}
	
	public BannerView(Context context, Dimension prefDim) {
		super(context, prefDim, new OrmmaView(context), new OrmmaView(context));
	}
	
	/**
	 * Does nothing but delegating to the next OrmmaView for the drawing
	 * 
	 * @param nextBanner the banner to be drawn, in memory.
	 */
	public void drawNextBanner(AdElement nextBanner) {
		OrmmaView nextView = getNextView();
		nextView.loadBanner(nextBanner);
	}
	
	/**
	 * Animates the exchange of the current and the next view.
	 */
	public void rotate(AdEvents.Type type, Long longTime) {
		// The time and the type are wrapped in one AdEvents for the parent's exchange animation.
		super.animateExchange(new AdEvents(longTime, type));
	}

	/**
	 * clearNext runs before clearActive. Each of them resets its view and then clears its content.
	 */
	public void clearAll() { clearNext(); clearActive(); }
	public void clearActive() {
		OrmmaView activeView =  firstView;
		activeView.reset();
		activeView.clearView();
	}
	public void clearNext() {
		OrmmaView nextView =  getNextView();
		nextView.reset();
		nextView.clearView();
	}	
	
	@Override
	protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        BannerState state = new BannerState(superState);
        // only the url of the current view is saved, not the banner
        state.banner = null;
        // Only the active view's original URL is stored. banner is left null, so no AdElement is
        // written to the parcel.
        state.url = firstView.getOriginalUrl();
        
        return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a BannerState goes straight to the parent. For a BannerState only
        // the wrapped parent state is passed on.
        if (!(state instanceof BannerState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        BannerState ss = (BannerState)state;
        super.onRestoreInstanceState(ss.getSuperState());
	}
}

package com.mad.ad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.mad.ad.simple.BannerLayout;

import java.util.concurrent.Executors;

import unnamed.AdEvents;
import unnamed.BannerListener;

/**
 * This Adapter connect MADNET to AdMob.
 */
public final class AdMobMadAdapter implements CustomEventBanner,BannerListener {

	private static final String TAG = "AdMobMadAdapter";
	/**
	 * Package-private so a request running on another adapter instance can reach this view through
	 * mediatorAdapter. It is null after the no-argument constructor and after dismiss().
	 */
	AdStaticView adView;
	private String cachedSpaceId;
	private CustomEventBannerListener customEventListener;
	/*The adapter instance CURRENTLY used by AdMob.*/
	private AdMobMadAdapter mediatorAdapter;
	/**
	 * Set to false once the first background load starts. After that, requestBannerAd reports the
	 * current showable state without starting another load.
	 */
	private Boolean firstLoad = true;
	/**
	 * Written by onShowableChanged and read by notifyLoadResult. It stays false until the view
	 * reports a result.
	 */
	private boolean showable = false;
	/** Waited on by a load of this adapter and notified by this adapter's own results. */
	private final Object lock = new Object();
	private Dimension dimension;
	private String spaceId;
	private Context context;
	private Boolean testmode = false;
	/** Default global AdRequest object. */
	private AdRequest adRequest = null;
	/** Customer listener */
	private BannerLayout.AdListener adListener = null;

/** Connecting MADNET to AdMob
 * Must be constructer with parameters
 */
	@Deprecated
	public AdMobMadAdapter() {
	}

	/** Connecting MADNET to AdMob
	 *
	 * @param context - current context
	 * @param dimension - standard banner size
	 * @param spaceId - ID of linked MADNET space
	 */
	public AdMobMadAdapter(Context context, Dimension dimension, String spaceId) {
		super();
		this.dimension = dimension;
		this.spaceId = spaceId;
		this.context = context;
		createAdView();
	}

	/** Connecting MADNET to AdMob
	 *
	 * @param context - current context
	 * @param dimension - standard banner size
	 * @param spaceId - ID of linked MADNET space
	 * @param testmode - true for test mode, false - production
	 */
	public AdMobMadAdapter(Context context, Dimension dimension, String spaceId, boolean testmode) {
		super();
		this.dimension = dimension;
		this.spaceId = spaceId;
		this.context = context;
		this.testmode = testmode;
		createAdView();
	}

	/** Use Request to add extra data to Ad request.
	 * Your extra data must override the data from a form
	 */
	public final void setRequest(AdRequest request) {
		// Needs adView, which only the constructors with parameters create.
		this.adRequest = request;
		this.adView.getOptions().setRequest(request);
	}

	/** Create adView object - see below
	 */
	private void createAdView() {
		// Zero means there is nothing to carry over, so the new view keeps its own default
		// duration.
		long savedDuration = 0;
		/* Keep the duration of a previous view, if any.
		 */
		if (adView != null) {
			savedDuration = adView.getDuration();
		}

		this.adView = new AdStaticView(context, dimension, spaceId, testmode);
		this.adView.addWrapperListener(this);
		this.adView.setVisibility(View.VISIBLE);
		if (savedDuration != 0) {
			this.adView.setDuration(savedDuration);
		}

		// adListener is read each time an event fires, so a listener set or cleared later still
		// takes effect.
		this.adView.setListener(new BannerLayout.AdListener() {
			@Override
			public void onReady() {
				if (adListener != null) {
					adListener.onReady();
				}
			}

			@Override
			public void onResize() {
				if (adListener != null) {
					adListener.onResize();
				}
			}

			@Override
			public void onExpand() {
				if (adListener != null) {
					adListener.onExpand();
				}
			}

			@Override
			public void onResizeClose() {
				if (adListener != null) {
					adListener.onResizeClose();
				}
			}

			@Override
			public void onExpandClose() {
				if (adListener != null) {
					adListener.onExpandClose();
				}
			}

			@Override
			public void onClick() {
				if (adListener != null) {
					adListener.onClick();
				}
				// Clicks also reach AdMob once a request has attached its listener.
				if (customEventListener != null) {
					customEventListener.onClick();
				}
			}

			@Override
			public void onGetResponse(AdResponseStatus status) {
				if (adListener != null) {
					adListener.onGetResponse(status);
				}
			}

		});
	}

	/**
	 * Needs a live adView; dismiss() sets it to null.
	 */
	public final Long getDuration() {
		return adView.getDuration();
	}

	/** Set duration, ms
	 */
	public final void setDuration(Long duration) {
		adView.setDuration(duration);
	}

	/** Set MADNET listener, to process Ad events
	 *
	 * @param listener - listener
	 */
	public final void setListener(BannerLayout.AdListener listener) {
		this.adListener = listener;
	}

	/** Remove MADNET listener
	 */
	public final void clearListener() {
		this.adListener = null;
	}

	/** Space id for ad rotation
	 */
	public final String getSpaceId() {
		return adView.getSpaceId();
	}

	/** Set space id for ad rotation
	 */
	public final void setSpaceId(String spaceId) {
		adView.setSpaceId(spaceId);
	}

	/** Check - test or production mode
	 *
	 * @return true if test mode, false if production mode
	 */
	public final boolean isTestmode() {
		return this.testmode;
	}

	/** Set test or production mode
	 *
	 * @param mTestmode true for test mode, false - production
	 */
	public final void setTestmode(boolean mTestmode) {
		this.testmode = mTestmode;
		if (adView != null) {
			adView.setTestmode(mTestmode);
		}
	}

	/** Action animation state
	 *
	 * @return true - if animation is active, false  - if animation isn't active
	 */
	public final boolean isCurrentlyAnimated() {
		return adView.isCurrentlyAnimated();
	}

    /**
     * This method is invoked to load mediated advertisements. The implementation of this method is
     * responsible for loading an ad into the provided container.
     */
	@Override
	public final void requestBannerAd(CustomEventBannerListener bannerListener,
		Activity activity,
		String label,
		String serverParameter,
		AdSize adSize,
		MediationAdRequest mediationRequest,
		Object customEventExtra) {
		// AdMob creates this instance itself, so the configured adapter arrives as
		// customEventExtra. All state is then kept on that mediatorAdapter, not on this object.
		Log.i(TAG, "Loading MADNET Ad...");

		// Anything other than an AdMobMadAdapter, null included, ends the request as a failure.
		if (customEventExtra == null || !(customEventExtra instanceof AdMobMadAdapter)) {
			bannerListener.onFailedToReceiveAd();
			Log.w(TAG, "You should use an AdMobMadAdapter instance as extra for CustomEvent");
			return;
		}
		mediatorAdapter = (AdMobMadAdapter) customEventExtra;
		// A dismissed adapter has no view to serve.
		if (mediatorAdapter.adView == null) {
			bannerListener.onFailedToReceiveAd();
			return;
		}
		// View events and notifyLoadResult report only to the listener of the latest request.
		mediatorAdapter.customEventListener = bannerListener;

		// Config AdRequest
		if (mediatorAdapter.adRequest == null) {
			// Makes sure applyMediationParams always has a request to fill.
			mediatorAdapter.setRequest(new AdRequest.Builder().getRequest());//Create default request
		}
		applyMediationParams(mediationRequest, mediatorAdapter.adRequest);

		final AdMobMadAdapter adapter = this;
		final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Thread.currentThread().setName("AdMob AsyncTask");
				Log.i(TAG, "This is first time for MADNET at this container, we must prepare...");

				if (adapter.mediatorAdapter != null && adapter.mediatorAdapter.adView != null) {
					adapter.mediatorAdapter.adView.showBanners(adapter.mediatorAdapter.adRequest);
				}
				else {
					Log.w(TAG, "Mediator was destroyed - stop all actions");
					return null;
				}
				// Client code can call dismiss() meanwhile
				if (adapter.mediatorAdapter == null || adapter.mediatorAdapter.adView == null) {
					Log.w(TAG, "Mediator was destroyed - stop all actions");
					return null;
				}
				// Wait up to 5 seconds; onShowableChanged wakes this wait once the loading result is known
				synchronized (adapter.mediatorAdapter.lock) {
					try {
						Log.i(TAG, "Rotation launched");
						adapter.mediatorAdapter.lock.wait(5000);
						Log.i(TAG, "Loading complete, see result below");
					} catch (InterruptedException e) {
					}
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				// Runs on the UI thread, so AdMob receives the result there.
				onLoadFinished();
			}
			/** Continue initialization depends on loading status.
			 * Show the ad or return control to AdMob.
			 */
			private void onLoadFinished() {
				notifyLoadResult();
			}
		};
		// Only the first request loads; later ones answer at once from showable.
		if (mediatorAdapter.firstLoad) {
			// Cleared before the task starts, so requests arriving while this load runs take the
			// immediate path.
			mediatorAdapter.firstLoad = false;
			// executeOnExecutor exists from HONEYCOMB; older releases only have execute().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(Executors.newCachedThreadPool());
			} else {
				task.execute();
			}
		}
		else {
			notifyLoadResult();
		}
	}

	/**
	 * Nothing reaches the listener once the adapter has been dismissed.
	 */
	private void notifyLoadResult() {
		if (mediatorAdapter == null || mediatorAdapter.adView == null) {
			return;
		}

		// Reporting a failure returns control to AdMob.
		if (!mediatorAdapter.showable) {
			Log.v(TAG, "MADNET can't show Ad right now... return control to AdMob");
			mediatorAdapter.customEventListener.onFailedToReceiveAd();
			return;
		}

		// If we are here, we got ad
		Log.i(TAG, "Ad recieved, showing...");
		// The same view instance is handed over on every successful request.
		mediatorAdapter.customEventListener.onReceivedAd(mediatorAdapter.adView);
	}

	/**
	 * A field is copied only when the client left it null, so client values win. For example, a
	 * client age of 30 stays 30 even if AdMob passes 25. Any gender other than FEMALE or MALE
	 * becomes UNKNOWN.
	 */
	private static void applyMediationParams(MediationAdRequest src, AdRequest dst) {
		if (dst.getAge() == null && src.getAgeInYears() != null)
			dst.setAge(src.getAgeInYears());
		if (dst.getKeywords() == null && src.getKeywords() != null)
			dst.setKeywords(src.getKeywords());
		if (dst.getGender() == null && src.getGender() != null) {
			if (src.getGender() == com.google.ads.AdRequest.Gender.FEMALE)
				dst.setGender(com.mad.ad.AdRequest.Gender.FEMALE);
			else if (src.getGender() == com.google.ads.AdRequest.Gender.MALE)
				dst.setGender(com.mad.ad.AdRequest.Gender.MALE);
			else dst.setGender(com.mad.ad.AdRequest.Gender.UNKNOWN);
		}
		if (dst.getBirthday() == null && src.getBirthday() != null)
			dst.setBirthday(src.getBirthday());
		if (dst.getGps() == null && src.getLocation() != null)
			dst.setGps(src.getLocation());
	}

    @Override
    public final void destroy() {
		// Only collapses the view; it stays on the mediator for later requests.
		if (mediatorAdapter != null && mediatorAdapter.adView != null)
			mediatorAdapter.adView.collapse();
    }

	/** Set animation type for AdMob collaboration
	 */
	final void setToastAnimation(boolean down) {
		// true selects ANIMATION_TOAST_DOWN, false selects ANIMATION_TOAST_UP.
		final AdEvents.AdListener animationType;
		if (down)
			animationType = AdEvents.AdListener.ANIMATION_TOAST_DOWN;
		else
			animationType = AdEvents.AdListener.ANIMATION_TOAST_UP;
		adView.getOptions().toastAnimation = animationType;
	}

	/** MADNET Animation complete
	 */
	@Override
	public final void onMadAnimationEnd() {
	}

	@Override
	public final void onBannerLoaded() {
	}

	/** Dismiss form on user demand
	 */
	public final void dismiss() {
		// A null adView makes later requests fail and makes a pending background load finish
		// without reporting. notifyAll ends its wait early.
		if (adView != null) {
			adView.dismiss();
			adView = null;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	/** Set on pause form on some action in application
	 */
	public final void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	/** Set off pause form on some action in application
	 */
	public final void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	/** We have loading result
	 *
	 * @param isShowable - the true value means what we got Ad and connection succsesfull
	 */
	@Override
	public final void onShowableChanged(boolean isShowable) {
		// Stored before waking the waiter, so notifyLoadResult sees the new value.
		showable = isShowable;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public final void onMadAnimationStart() {
	}
}

package com.mad.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.mad.ad.simple.BannerLayout;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import unnamed.BannerListener;

public class AdMopubMadAdapter extends CustomEventBanner implements BannerListener {
	private static final String TAG = "AdMopubMadAdapter";
	/**
	 * Package-private so a load running on another adapter instance can reach this view through
	 * mediatorAdapter. It is null after the no-argument constructor and after dismiss().
	 */
	AdStaticView adView;
	private String cachedSpaceId;
	private CustomEventBannerListener customEventListener;

	/**
	 * getLocalExtra stores the adapter under this key and loadBanner reads it back, so the two
	 * must match.
	 */
	private static final String EXTRA_KEY = "mopubExtraKey";
	/*The adapter instance CURRENTLY used by MoPub.*/
	private AdMopubMadAdapter mediatorAdapter;
	/**
	 * Set to false once the first background load starts. After that, loadBanner reports the
	 * current showable state without starting another load.
	 */
	private Boolean firstLoad = true;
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

	/** Connecting MADNET to MoPub
	 * Must be constructer with parameters
	 */
	public AdMopubMadAdapter() {
	}

	/** Connecting MADNET to MoPub
	 *
	 * @param context - current context
	 * @param dimension - standard banner size
	 * @param spaceId - ID of linked MADNET space
	 */
	public AdMopubMadAdapter(Context context, Dimension dimension, String spaceId) {
		super();
		this.dimension = dimension;
		this.spaceId = spaceId;
		this.context = context;
		createAdView();
	}

	/** Connecting MADNET to MoPub
	 *
	 * @param context - current context
	 * @param dimension - standard banner size
	 * @param spaceId - ID of linked MADNET space
	 * @param testmode - true for test mode, false - production
	 */
	public AdMopubMadAdapter(Context context, Dimension dimension, String spaceId, boolean testmode) {
		super();
		this.dimension = dimension;
		this.spaceId = spaceId;
		this.context = context;
		this.testmode = testmode;
		createAdView();
	}

	/**
	 * Use Request to add extra data to Ad request.
	 * Your extra data must override the data from a form
	 */
	public void setRequest(AdRequest request) {
		this.adRequest = request;
		// Needs adView, which only the constructors with parameters create.
		this.adView.getOptions().setRequest(request);
	}

	/**
	 * Create adView object - see below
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

		// adListener and customEventListener are read each time an event fires, so later changes
		// still take effect.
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
				// MoPub gets onBannerExpanded for both resize and expand.
				if (customEventListener != null)
					customEventListener.onBannerExpanded();
			}

			@Override
			public void onExpand() {
				if (adListener != null) {
					adListener.onExpand();
				}
				if (customEventListener != null)
					customEventListener.onBannerExpanded();
			}

			@Override
			public void onResizeClose() {
				if (adListener != null) {
					adListener.onResizeClose();
				}
				// MoPub gets onBannerCollapsed when either a resize or an expand closes.
				if (customEventListener != null)
					customEventListener.onBannerCollapsed();
			}

			@Override
			public void onExpandClose() {
				if (adListener != null) {
					adListener.onExpandClose();
				}
				if (customEventListener != null) {
					customEventListener.onBannerCollapsed();
				}
			}

			@Override
			public void onClick() {
				if (adListener != null) {
					adListener.onClick();
				}
				if (customEventListener != null) {
					customEventListener.onBannerClicked();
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
	public String getSpaceId() {
		return adView.getSpaceId();
	}

	/** Set space id for ad rotation
	 */
	public void setSpaceId(String spaceId) {
		adView.setSpaceId(spaceId);
	}

	/** Check - test or production mode
	 *
	 * @return true if test mode, false if production mode
	 */
	public boolean isTestmode() {
		return this.testmode;
	}

	/** Set test or production mode
	 *
	 * @param mTestmode true for test mode, false - production
	 */
	public void setTestmode(boolean mTestmode) {
		this.testmode = mTestmode;
		if (adView != null) {
			adView.setTestmode(mTestmode);
		}
	}

	/** Action animation state
	 *
	 * @return true - if animation is active, false  - if animation isn't active
	 */
	public boolean isCurrentlyAnimated() {
		return adView.isCurrentlyAnimated();
	}

	/**
	 * This provides the extra data required to allow Mopub Mediation
	 * to communicate with the AdStaticView during loading and display.
	 */
	public Map<String, Object> getLocalExtra() {
		// A new map is built on each call, holding this adapter. It is meant to be passed to MoPub
		// as local extras.
		Map<String, Object> localExtras = new HashMap<String, Object>();
		localExtras.put(EXTRA_KEY, this);

		return localExtras;
	}

	/**
	 * This method is invoked to load mediated advertisements. The
	 * implementation of this method is responsible for loading an ad into the
	 * provided container.
	 */
	public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		// MoPub creates this instance itself, so the configured adapter comes from the local
		// extras. All state is kept on that mediatorAdapter.
		Log.i(TAG, "Loading MADNET Ad...");

		// Recover the adapter instance passed in the local extras
		Object mediatorAdapterObj = localExtras.get(EXTRA_KEY);
		// A missing or wrong extra is reported as a configuration error.
		if (mediatorAdapterObj == null || !(mediatorAdapterObj instanceof AdMopubMadAdapter)) {
			customEventBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			Log.w(TAG, "You should use an AdMopubMadAdapter instance as extra for CustomEvent");
			return;
		}
		mediatorAdapter = (AdMopubMadAdapter) mediatorAdapterObj;
		// A dismissed adapter has no view to serve.
		if (mediatorAdapter.adView == null) {
			customEventBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
			return;
		}
		// View events and notifyLoadResult report only to the listener of the latest load.
		mediatorAdapter.customEventListener = customEventBannerListener;

		// Config AdRequest
		if (mediatorAdapter.adRequest == null) {
			mediatorAdapter.setRequest(new AdRequest.Builder().getRequest());//Create default request
		}

		final AdMopubMadAdapter adapter = this;
		final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Thread.currentThread().setName("AdMopub AsyncTask");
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
					// Only the mediator's own result or dismiss() wakes this wait. After the
					// timeout or an interrupt, whatever showable holds is reported.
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
				// Runs on the UI thread, so MoPub receives the result there.
				onLoadFinished();
			}
			/** Continue initialization depends on loading status.
			 * Show the ad or return control to MoPub.
			 */
			private void onLoadFinished() {
				notifyLoadResult();
			}
		};
		// Only the first load runs in the background; later ones answer at once from showable.
		if (mediatorAdapter.firstLoad) {
			// Cleared before the task starts, so loads arriving while this one runs take the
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

		// No ad is reported to MoPub as NO_FILL.
		if (!mediatorAdapter.showable) {
			Log.v(TAG, "MADNET can't show Ad right now... return control to Mopub");
			mediatorAdapter.customEventListener.onBannerFailed(MoPubErrorCode.NO_FILL);
			return;
		}

		// If we are here, we got ad
		Log.i(TAG, "Ad recieved, showing...");
		mediatorAdapter.customEventListener.onBannerLoaded(mediatorAdapter.adView);
	}


	/**
	 * Called when the adapter is no longer needed; nothing to clean up here.
	 */
	public void onInvalidate() {
	}

	/** Dismiss form on user demand
	 */
	public void dismiss() {
		// A null adView makes later loads fail and makes a pending background load finish without
		// reporting. notifyAll ends its wait early.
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
	public void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	/** Set off pause form on some action in application
	 */
	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	/** We have loading result
	 *
	 * @param isShowable - the true value means what we got Ad and connection succsesfull
	 */
	@Override
	public void onShowableChanged(boolean isShowable) {
		// Stored before waking the waiter, so notifyLoadResult sees the new value.
		showable = isShowable;
		synchronized (lock) {
			lock.notifyAll();
		}
	}


	/** Animation compleate
	 */
	@Override
	public void onMadAnimationEnd() {
	}

	@Override
	public void onBannerLoaded() {
	}

	@Override
	public void onMadAnimationStart() {
	}
}

/*
 * Keeps a device location fresh for ad requests by caching the last fix in private
 * SharedPreferences and asking subclasses for network and GPS updates only when the cached fix is
 * 15 minutes old or more. listenerStates maps each listener to a flag meaning it still needs
 * removal, and the static locationActive flag is the OR of those flags. Each listener unregisters
 * itself after its first fix, and a 30-second timer removes any still waiting. findLastLocation
 * serves the banner loader: cached fix first, else the first enabled provider with a last known
 * fix.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract location tracker with all the needed methods and default
 * implementations
 */
@TargetApi(9)
public abstract class LocationTracker {

	private static final String LAT_KEY = "lat";

	private static final String LON_KEY = "lon";

	private static final String DATE_KEY = "date";

	private static final String PREFS_NAME = "com.mad.ad.location_update";

	/**
	 * 900000 ms, the age at which a cached fix counts as stale; TIMER_DELAY_MS below is 30000 ms.
	 */
	private static Long MAX_AGE_MS = 1000 * 60 * 15l;

	/**
	 * 600000 ms; GPS fixes are backdated by this much before caching, so a GPS fix stays fresh for
	 * only 5 minutes.
	 */
	protected static final Long MAX_STALE_MS = MAX_AGE_MS - 1000 * 60 * 5l;

	private static Long TIMER_DELAY_MS = 1000 * 30l;

	protected boolean gpsEnabled;
	protected boolean networkEnabled;

	/**
	 * Static, so these flags are shared by every tracker instance.
	 */
	private static boolean locationActive = false;
	private static boolean timerScheduled = false;

	protected LocationManager locationManager;
	protected NetworkLocationListener networkListener;
	protected GpsLocationListener gpsListener;
	protected HashMap<LocationListenerBase, Boolean> listenerStates;

	protected Context context;
	protected Date lastUpdate;

	protected LocationTracker() {
		listenerStates = new HashMap<LocationListenerBase, Boolean>();
	}

	/**
	 * Requests a location update unless a fresh cached location exists
	 */
	public final void refreshLocation() {
		if (!isLocationActive()) {
			// Starting one ms past MAX_AGE_MS makes a missing cache count as stale; a fix cached
			// 20 minutes ago gives 1200000, not under 900000, so new requests start.
			Long timeout = new Date().getTime() - MAX_AGE_MS - 1;
			Location last = readCachedLocation(context);
			if (last != null) {
				timeout = new Date().getTime() - last.getTime();
			}
			if (!(timeout < MAX_AGE_MS)) {
				setLocationActive(true);
				requestNetworkLocation();
				requestGpsLocation();
				// The flag stays set only if a request registered a listener, and only then is the
				// timer scheduled.
				updateLocationState();
				if (isLocationActive()) {
					scheduleTimer();
				}
			}
		}
	}

	/** Keeps track of Listener requests. */
	private synchronized void updateLocationState() {
		boolean state = false;
		for (Map.Entry<LocationListenerBase, Boolean> st : listenerStates.entrySet()) {
			// True if any listener is still marked as needing removal.
			state = state | st.getValue();
		}
		setLocationActive(state);
	}

	private synchronized void setLocationActive(boolean state) {
		locationActive = state;
	}

	private synchronized boolean isLocationActive() {
		return locationActive;
	}

	protected abstract void requestNetworkLocation();

	protected abstract void requestGpsLocation();

	private boolean isLocationFresh() {
		// Same age test as refreshLocation: true only for a cached fix under 15 minutes old.
		Long timeout = new Date().getTime() - MAX_AGE_MS - 1;
		Location last = readCachedLocation(context);
		if (last != null) {
			timeout = new Date().getTime() - last.getTime();
		}
		return timeout < MAX_AGE_MS;
	}

	// starts a timer that stops the remaining location listeners
	private synchronized void scheduleTimer() {
		// Only one timer runs at a time. timerScheduled is cleared when the task runs.
		if (!timerScheduled) {
			timerScheduled = true;
			final LocationTracker tracker = this;
			Timer timer = new Timer("Location timer");
			timer.schedule(new TimerTask() {
				@Override
				public final void run() {
					if (tracker.isLocationActive()) {
						for (LocationListenerBase listener : listenerStates.keySet()) {
							// put returns the old flag, so each listener still marked is removed
							// once; timerScheduled is cleared even when tracking was already
							// inactive.
							Boolean needRemoval = listenerStates.put(listener, false);
							if (needRemoval) {
								tracker.removeListener(listener);
								updateLocationState();
							}
						}
					}
					timerScheduled = false;
				}

			}, TIMER_DELAY_MS);
		}
	}

	/**
	 * Unregisters from the platform and marks the listener as no longer needing removal.
	 */
	private void removeListener(LocationListenerBase listener) {
		locationManager.removeUpdates(listener);
		listenerStates.put(listener, false);
	}

	private void stopListeners() {
		for (LocationListenerBase listener : listenerStates.keySet()) {
			Boolean needRemoval = listenerStates.put(listener, false);
			if (needRemoval) {
				removeListener(listener);
				updateLocationState();
			}
		}

	}

	/**
	 * Finds the last location either from gps,network or from the cache
	 */
	public static Location findLastLocation(Context context) {
		Location newest = null;
        newest = readCachedLocation(context);
        if (newest == null) {
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Iterator<String> iter = locationManager.getProviders(true).iterator();



                // Providers are tried in the order returned, and the first non-null last known fix
                // wins; any exception yields null.
                while (iter.hasNext() && newest == null) {
                    newest = locationManager.getLastKnownLocation(iter.next());
                }
            } catch (Exception e) {
            	newest = null;
            }
        }
        return newest;
	}

	/**
	 * Writes the location to the cache
	 */
	protected static void saveLocation(final Context context, final Location location) {
		Location last = readCachedLocation(context);
		// A fix is cached only if it is not older than the cached one, so the cache never moves
		// back in time.
		if (last == null || last.getTime() <= location.getTime()) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putLong(DATE_KEY, location.getTime());
			// Coordinates are stored as strings because SharedPreferences has no double type;
			// readCachedLocation parses them back.
			prefsEditor.putString(LAT_KEY, String.valueOf(location.getLatitude()));
			prefsEditor.putString(LON_KEY, String.valueOf(location.getLongitude()));
			prefsEditor.commit();
		}
	}

	/**
	 * Reads the last cached location from the cache
	 */
	private static Location readCachedLocation(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Location location = null;
		String lat = prefs.getString(LAT_KEY, null);
		String lon = prefs.getString(LON_KEY, null);
		Long date = prefs.getLong(DATE_KEY, -1L);
		// All three values must be present; the -1 default marks a missing date.
		if (lat != null && lon != null && date >= 0) {
			location = new Location("madnet_provider_dummy");
			location.setTime(date);
			location.setLatitude(Double.valueOf(lat));
			location.setLongitude(Double.valueOf(lon));
		}
		return location;
	}

	public static class GpsLocationListener extends LocationListenerBase {

		public GpsLocationListener( final LocationTracker tracker) {
			super(tracker);
		}

		@Override
		public void onLocationChanged(Location location) {
			// Backdating makes the freshness test expire a GPS fix 10 minutes early, and also lets
			// a later network fix replace it.
			location.setTime(location.getTime() - MAX_STALE_MS);
			saveLocation(tracker.context, location);
			super.onLocationChanged(location);
			tracker.updateLocationState();
		}
	}

	public static class NetworkLocationListener extends LocationListenerBase {

		public NetworkLocationListener(final LocationTracker tracker) {
			super(tracker);
		}

		@Override
		public void onLocationChanged(final Location location) {
			saveLocation(tracker.context, location);
			super.onLocationChanged(location);
			tracker.updateLocationState();
		}
	}

	/**
	 * Listener for both the gps and network provider
	 */
	public static abstract class LocationListenerBase implements LocationListener {
	
		protected LocationTracker tracker;
		

		public LocationListenerBase(LocationTracker tracker) {
			super();
			this.tracker = tracker;
		}

		@Override
		public void onStatusChanged(String provider, int status, final Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Enabling a provider triggers a new refresh, which still does nothing if tracking is
			// active or a fresh fix is cached.
			tracker.refreshLocation();
		}

		@Override
		public void onProviderDisabled(String provider) {
		
		}

		@Override
		public void onLocationChanged(Location location) {
			// Each listener unregisters itself after its first fix, so each request yields one
			// fix.
			tracker.lastUpdate = new Date();
			tracker.removeListener(this);
		}

	}

}

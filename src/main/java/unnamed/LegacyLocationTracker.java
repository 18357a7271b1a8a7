/*
 * Requests location fixes from the network and GPS providers through the LocationManager, on top
 * of the LocationTracker base. getInstance fills the base's fields from the context and records
 * both listeners as unregistered. Each request method checks its permission flag and whether its
 * provider is on, then registers its listener on the main looper and marks it active. Each
 * listener passes the first fix to its parent class and then unregisters itself.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public final class LegacyLocationTracker extends LocationTracker {

    /**
     * Each call builds a new tracker. Nothing is cached, so the permission flags reflect the
     * moment of this call.
     */
    public static LocationTracker getInstance(Context c) {
        LocationTracker lt = new LegacyLocationTracker();
        lt.context = c;
        lt.locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // gpsEnabled stores whether coarse-location permission was granted and gates
        // requestNetworkLocation; flags are computed once here, so later grants go unseen.
        lt.gpsEnabled = (c.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // networkEnabled stores the fine-location result and gates requestGpsLocation.
        lt.networkEnabled = (c.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        // The field gpsListener holds a NetworkListener and networkListener holds a GpsListener.
        // requestNetworkLocation registers gpsListener with NETWORK_PROVIDER, so each field's
        // provider follows from where it is used, not from its name.
        lt.gpsListener = new NetworkListener(lt);
        lt.networkListener = new GpsListener(lt);

        // Both listeners start unregistered; only a successful request method flips its entry to
        // true.
        lt.listenerStates.put(lt.networkListener, false);
        lt.listenerStates.put(lt.gpsListener, false);

        return lt;
    }

    @Override protected final void requestNetworkLocation() {
        if (!gpsEnabled || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }

        // Zero interval and zero distance take every fix. Callbacks arrive on the main looper, so
        // no caller thread needs its own Looper.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, gpsListener, Looper.getMainLooper());
        listenerStates.put(gpsListener, true);
    }

    @Override protected final void requestGpsLocation() {
        // A missing permission or a disabled GPS provider returns silently. The listener's state
        // stays false and no callback comes.
        if (!networkEnabled || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, networkListener, Looper.getMainLooper());
        listenerStates.put(networkListener, true);
    }

    static final class NetworkListener extends GpsLocationListener {
        public NetworkListener(LocationTracker lt) {
            super(lt);
        }

        // One-shot: stop updates after the first fix.
        @Override public final void onLocationChanged(Location newLocation) {
            super.onLocationChanged(newLocation);
            // Unregisters only after the parent handler has seen the fix.
            tracker.locationManager.removeUpdates(this);
        }
    }

    static final class GpsListener extends NetworkLocationListener {
        public GpsListener(LocationTracker lt) {
            super(lt);
        }

        // One-shot: stop updates after the first fix.
        @Override public final void onLocationChanged(Location newLocation) {
            super.onLocationChanged(newLocation);
            tracker.locationManager.removeUpdates(this);
        }
    }
}

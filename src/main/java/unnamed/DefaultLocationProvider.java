/*
 * Creates a LocationTracker bound to the system LocationManager and issues one-shot requests for
 * network and GPS fixes. getInstance sets the tracker's fields from two permission checks, creates
 * the two listeners and records each as idle in listenerStates. Each request method marks a
 * listener active only after requestSingleUpdate has been issued, and returns silently when the
 * flag it checks is false or the provider is turned off.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

/**
 * requestSingleUpdate needs API level 9, which matches this annotation.
 */
@TargetApi(9)
public final class DefaultLocationProvider extends LocationTracker {

    /**
     * Builds a tracker with both listeners recorded as idle.
     */
    public static LocationTracker getInstance(Context context) {
        DefaultLocationProvider tracker = new DefaultLocationProvider();
        tracker.context = context;
        tracker.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both flags are computed once, when the tracker is built, and are not checked again when
        // a request is made.
        tracker.gpsEnabled = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        tracker.networkEnabled = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        tracker.gpsListener = new GpsLocationListener(tracker);
        tracker.networkListener = new NetworkLocationListener(tracker);
        tracker.listenerStates.put(tracker.networkListener, false);
        tracker.listenerStates.put(tracker.gpsListener, false);
        return tracker;
    }

    @Override
    protected final void requestNetworkLocation() {
        if (!this.gpsEnabled || !this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return;
        // Results are delivered on the main looper, so the listener runs on the UI thread
        // whichever thread made the request.
        this.locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this.gpsListener, Looper.getMainLooper());
        // When the early return is taken, the listener's entry keeps the false value set in
        // getInstance.
        this.listenerStates.put(this.gpsListener, true);
    }

    @Override
    protected final void requestGpsLocation() {
        if (!this.networkEnabled || !this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return;
        this.locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this.networkListener, Looper.getMainLooper());
        this.listenerStates.put(this.networkListener, true);
    }
}

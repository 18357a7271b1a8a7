/*
 * Listens for location updates from one named provider and forwards them to a
 * LocationResultListener. Each new location goes to success, while a disabled provider or an
 * OUT_OF_SERVICE status goes to fail. startUpdates and stopUpdates register and remove this object
 * with the system LocationManager, and delivery goes on until stopUpdates is called.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

final class ProviderLocationListener implements LocationListener {
    private LocationResultListener callback;
    private static final float MIN_DISTANCE_METERS = 100.0f;
    private String provider;
    private LocationManager locationManager;

    ProviderLocationListener(Context context, LocationResultListener callback, String provider) {
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.provider = provider;
    }

    @Override
    public final void onProviderDisabled(String provider) {
        this.callback.fail();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Only OUT_OF_SERVICE fails the request; other status changes are ignored.
        if (status == LocationProvider.OUT_OF_SERVICE) {
            this.callback.fail();
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Called once per update, so success can fire many times for one registration.
        this.callback.success(location);
    }

    final void stopUpdates() {
        this.locationManager.removeUpdates(this);
    }


    final void startUpdates() {
        // A 0 ms minimum interval and a 100 m minimum distance, so a fix is delivered after each
        // move of at least 100 m; this overload delivers on the calling thread's Looper, so that
        // thread must have one.
        this.locationManager.requestLocationUpdates(this.provider, 0L, MIN_DISTANCE_METERS, this);
    }
}

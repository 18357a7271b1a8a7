/*
 * Static factory that returns a LocationTracker chosen by the running platform level, taken from
 * each implementation's getInstance; the private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class LocationTrackerFactory {
	
	private LocationTrackerFactory() {
		
	}
    public static LocationTracker createTracker(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        LocationTracker tracker;
        // API level 9, GINGERBREAD, and below use LegacyLocationTracker. Newer levels use
        // DefaultLocationProvider.
        if (sdkInt <= Build.VERSION_CODES.GINGERBREAD) {
            tracker = LegacyLocationTracker.getInstance(context);
        } else {
            tracker = DefaultLocationProvider.getInstance(context);
        }
        return tracker;
    }
}

/* Stand-in for the MADNET ad SDK's LocationResultListener (ad service, not rebuilt). */
package unnamed;

import android.location.Location;

interface LocationResultListener {

	void success(Location location);

	void fail();
}

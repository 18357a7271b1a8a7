/* Stand-in for the MADNET ad SDK's BannerFormatter (ad service, not rebuilt). */
package unnamed;

import android.content.Context;

final class BannerFormatter {

	static String formatContent(AdElement element, Context context) {
		return SimpleContentFormatter.formatContent(element, context);
	}
}

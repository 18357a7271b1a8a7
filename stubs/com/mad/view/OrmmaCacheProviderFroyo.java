/* Stand-in for the MADNET ad SDK's Froyo cache provider (ad service, not rebuilt): caches nothing. */
package com.mad.view;

import android.content.Context;

public class OrmmaCacheProviderFroyo extends OrmmaCacheProviderBase {

	public OrmmaCacheProviderFroyo(Context context) {
		super(context);
	}
}

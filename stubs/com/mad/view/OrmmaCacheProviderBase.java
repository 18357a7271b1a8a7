/* Stand-in for the MADNET ad SDK's cache provider (ad service, not rebuilt): caches nothing. */
package com.mad.view;

import android.content.Context;

import unnamed.CacheProvider;

public class OrmmaCacheProviderBase implements CacheProvider {

	public OrmmaCacheProviderBase(Context context) {
	}
}

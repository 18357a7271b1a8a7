/* Stand-in for the AdMob SDK's AdSize (ad service, not rebuilt). */
package com.google.ads;

public class AdSize {

	/**
	 * No width or height here, unlike AdMob's AdSize; its other sizes are absent too.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}

/* Stand-in for the AdMob SDK's AdRequest (ad service, not rebuilt). */
package com.google.ads;

/**
 * Only Gender here; AdMob's AdRequest also has setGender, addKeyword and similar setters.
 */
public class AdRequest {

	public enum Gender { UNKNOWN, MALE, FEMALE }
}

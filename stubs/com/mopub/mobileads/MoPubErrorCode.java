/* Stand-in for the MoPub SDK's MoPubErrorCode (ad service, not rebuilt). */
package com.mopub.mobileads;

/**
 * Only three codes here; the SDK's enum has many more.
 */
public enum MoPubErrorCode { ADAPTER_CONFIGURATION_ERROR, UNSPECIFIED, NO_FILL }

/* Stand-in for the MADNET ad SDK's AdResponseStatus (ad service, not rebuilt). */
package com.mad.ad;

public enum AdResponseStatus { RESPONSE_OK, RESPONSE_ERROR }

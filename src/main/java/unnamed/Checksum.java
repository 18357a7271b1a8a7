/*
 * Checks a token against one computed from a URL and an integer interval. verify delegates to
 * BannerView.CloseButton.computeToken, so this class and CloseButton accept the same tokens. The
 * private computeToken and buildKey here repeat that construction.
 */
package unnamed;

import java.util.ArrayList;

final class Checksum {
	
	/**
	 * Checks that the token matches the one computed from the url and the interval.
	 */
	static boolean verify(Integer interval, String url, String token) {
		String ownToken = BannerView.CloseButton.computeToken(url, interval.toString());
		// A null token throws NullPointerException, and a null computed token never matches.
		return token.equals(ownToken);
	}

	/**
	 * Computes the token for the url; returns null if an error occurs.
	 */
	private static String computeToken(String url, String interval) {
		String out = null;
		try {
			String input = url + "7^002" + BannerView.CloseButton.buildKey() + "90" + String.class.getSimpleName() + "(&!" + interval; 

			out = NetUtils.encode(NetUtils.hash(input));
		}
		catch (Exception e) { }
		return out;
	}

	private static String buildKey() {
		String out = null;
		try {
			String input  = "1a-281290" + Math.sqrt(-1.0)  + ArrayList.class.getSimpleName();
			String mid = input.substring(0, input.length() - 3);
			mid = mid.replaceAll(".", "&1");
			mid = mid + 3690509; 

			out = NetUtils.encode(mid);
			out = NetUtils.hash(out);
		}
		catch (Exception e) { }

		return out;
	}
	
}

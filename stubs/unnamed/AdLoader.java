/* Stand-in for the MADNET ad SDK's AdLoader (ad service, not rebuilt): fetches the ad server's reply and parses it with the project's BannerResponseParser. */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdLoader {

	public int responseCode = -1;
	private final String url;

	public AdLoader(Context context, String url) {
		this.url = url;
	}

	public AdLoader(Context context, String url, boolean configured) {
		this.url = url;
	}

	public AdContainer load() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			responseCode = conn.getResponseCode();
			String body = NetUtils.readStream(conn.getInputStream());
			conn.disconnect();
			return new BannerResponseParser(body).parse();
		} catch (IOException e) {
			Log.w("AdLoader", "No ad: " + e);
			return null;
		}
	}
}

/*
 * Downloads banner text from the URL held in the element's content, stores that text as the
 * element's label and hands the element to BannerFormatter for the final markup. Network and read
 * errors are logged and produce a null return instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class UrlBannerLoader {

    private static final String LOG_TAG = "UrlBannerWrapper";

    static String loadBanner(AdElement element, Context context) {
        String content = null;
        try {
            content = fetchContent(element.getContent());
        } catch (IOException e) {
            Log.e(LOG_TAG, "Cant get banner content: " + e.getMessage());
        }
        if (content != null) {
            element.setLabel(content);
            return BannerFormatter.formatContent(element, context);
        }
        return null;
    }

    /**
     * A malformed path throws MalformedURLException, which is an IOException and so is caught by
     * loadBanner as well. The GET blocks until the whole body has been read.
     */
    private static String fetchContent(String path) throws IOException {
        URL url = new URL(path);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setUseCaches(false);
        conn.setDoInput(true);

        String content;
        try {
            content = NetUtils.readStream(conn.getInputStream());
        } catch (IOException e) {
            // The connection is closed before the read error is passed on; on the success path,
            // errors from closing it are ignored.
            conn.disconnect();
            throw e;
        }

        try {
            conn.disconnect();
        } catch (Exception ignored) {
        }
        return content;
    }
}

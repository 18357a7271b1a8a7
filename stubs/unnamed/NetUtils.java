/* Stand-in for the MADNET ad SDK's NetUtils (ad service, not rebuilt). encode and hash are the SDK's string hiding and pass their input through. */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NetUtils {

	public static String encode(String value) {
		return value;
	}

	public static String hash(String value) {
		return value;
	}

	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	public static Bitmap loadBitmap(Context context, String name, boolean scaled) {
		return Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
	}
}

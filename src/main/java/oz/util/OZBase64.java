package oz.util;

import android.util.Base64;

/**
 * Base64 text to bytes, as the licence's keys and signatures are written.
 */
public class OZBase64 {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}

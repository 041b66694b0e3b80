package oz.util;

import android.util.Base64;

/**
 * Bytes written six bits to a character (Base64 without padding), as the signature's extra point
 * data is stored in its path text.
 */
public class OZByte6Array {
	private final byte[] mBytes;

	public OZByte6Array(int length) {
		mBytes = new byte[length];
	}

	public void set(int index, byte value) {
		mBytes[index] = value;
	}

	@Override
	public String toString() {
		return Base64.encodeToString(mBytes, Base64.NO_WRAP | Base64.NO_PADDING);
	}
}

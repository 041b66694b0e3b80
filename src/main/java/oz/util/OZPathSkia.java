package oz.util;

import android.graphics.Path;

/**
 * A path that the renderer also holds natively (a signature's strokes): the Java path is drawn,
 * the native handle goes back to the renderer.
 */
public class OZPathSkia extends Path {
	private long mNativePath;

	public void setNative(long nativePath) {
		mNativePath = nativePath;
	}
}

package oz.util;

import android.graphics.Canvas;

/**
 * A canvas the renderer draws on through Skia; its fonts are the renderer's.
 */
public class OZCanvasSkia extends Canvas {
	public native long getSkiaTypeface(String fontName);
}

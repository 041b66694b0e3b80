/*
 * Pairs an Android Typeface with a native typeface handle that is fetched by font name only when
 * the canvas is an OZCanvasSkia. setTypefaceToPaint then gives an OZPaintSkia the native handle
 * and any other Paint the Android typeface.
 */
package oz.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class OZTypeface
{
	private Typeface mAndroidTypeface;
	/**
	 * Stays 0 when no OZCanvasSkia was passed, and an OZPaintSkia then receives that 0.
	 */
	private long mNativeTypeface;
	
	public OZTypeface(Canvas canvas, Typeface p_TypeFace, String p_FontName) {
		if(canvas != null && canvas instanceof OZCanvasSkia) {
			mNativeTypeface = ((OZCanvasSkia)canvas).getSkiaTypeface(p_FontName);
		}
		mAndroidTypeface = p_TypeFace;
	}
	
	public OZTypeface(Canvas canvas, Typeface p_TypeFace) {
		if(canvas != null && canvas instanceof OZCanvasSkia) {
			// With no font name given, the native typeface is looked up under "default".
			mNativeTypeface = ((OZCanvasSkia)canvas).getSkiaTypeface("default");
		}
		mAndroidTypeface = p_TypeFace;
	}
	
	public Typeface getAndroidTypeface() {
		return mAndroidTypeface;
	}
	
	public void setTypefaceToPaint(Paint pPaint)
	{
		// A null paint is ignored.
		if(pPaint != null) {
			if(pPaint instanceof OZPaintSkia)
				((OZPaintSkia)pPaint).setTypeface(mNativeTypeface);
			else
				pPaint.setTypeface(mAndroidTypeface);
		}
	}
}

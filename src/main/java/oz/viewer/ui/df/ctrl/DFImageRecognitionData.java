package oz.viewer.ui.df.ctrl;

import android.graphics.Bitmap;

/**
 * One camera frame handed to the image recognition: the bitmap (or raw data), the guide box in
 * it, the frame size and rotation, and the capture flags, in the order OnCameraPreview reads them.
 */
public class DFImageRecognitionData {
	public Bitmap mBitmap;
	public byte[] mData;
	public int mRectWidth;
	public int mRectHeight;
	public int mRectLeft;
	public int mRectTop;
	public int mBitmapWidth;
	public int mBitmapHeight;
	public int mRotation;
	public int mCameraType;
	public int mIsFocused;
	public int mIsOnceFocused;
	public int mIsForceShutter;
	public int mIsPreview;

	public DFImageRecognitionData(Bitmap bitmap, byte[] data, int rectWidth, int rectHeight, int rectLeft, int rectTop,
	                              int bitmapWidth, int bitmapHeight, int rotation, int cameraType,
	                              int isFocused, int isOnceFocused, int isForceShutter, int isPreview) {
		mBitmap = bitmap;
		mData = data;
		mRectWidth = rectWidth;
		mRectHeight = rectHeight;
		mRectLeft = rectLeft;
		mRectTop = rectTop;
		mBitmapWidth = bitmapWidth;
		mBitmapHeight = bitmapHeight;
		mRotation = rotation;
		mCameraType = cameraType;
		mIsFocused = isFocused;
		mIsOnceFocused = isOnceFocused;
		mIsForceShutter = isForceShutter;
		mIsPreview = isPreview;
	}
}

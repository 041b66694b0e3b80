package oz.util.view.camera;

import android.content.Context;

/**
 * Seal mode view (mode 1): drawn as the picker view is, around a square guide.
 */
public class CameraBoxImageSealView extends CameraBoxImagePickerView
{
	public CameraBoxImageSealView(Context context)
	{
		super(context);
		mImageViewCameraMode = 1;
	}
}

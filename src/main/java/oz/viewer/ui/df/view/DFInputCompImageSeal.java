/*
 * Provides a seal or signature image input: an ImageSealView serves as the picker, and its results
 * fill the component's value and preview. Bitmaps and Base64 data arrive first through
 * setBitmapResult and are held in fields. OnTakePicture then commits the held data as the value,
 * shows the bitmap and dismisses the seal view. When a changed value is a Base64 data URI,
 * updateInternal decodes it back into a bitmap. The reset button clears the value, and clicks are
 * accepted only while the value is empty.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oz.util.view.camera.ImageSealView;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

/*
 * 직인/서명 입력 열기, 입력 컴포넌트 UI
 */
public class DFInputCompImageSeal extends DFInputCompImageBase implements View.OnClickListener, ImageSealView.OnSealListener {

	private int mReturn;
	/**
	 * Last bitmap delivered by setBitmapResult; OnTakePicture displays this one.
	 */
	private Bitmap mBitmap;
	/**
	 * Encoded data from a type-999 result, held until OnTakePicture commits it as the value.
	 */
	private String mJPGBase64EncodingData;

	private ImageSealView mImageSealView;

	public DFInputCompImageSeal(Context context, DFInputCompInterface dfInput) {
		super(context, dfInput);
	}

	@Override
	public FrameLayout getImagePickerView() {
		// Each call builds a new seal view and replaces the field, so this must run before
		// setOnClickListener, updateInternal or updateSizeChanged, which all dereference
		// mImageSealView.
		mImageSealView = new ImageSealView(getContext());
		mImageSealView.setPictureRatio(getInterface().getCompRatio());
		return mImageSealView;
	}

	@Override
	public void addViewAfter() {
	}

	public int getIconImageKey() {
		return DFStyleManager.IC_IMAGEPICKER_SEAL_ICON_IMAGE;
	}

	public int getIconColorKey() {
		return DFStyleManager.IC_IMAGEPICKER_SEAL_ICON_COLOR;
	}

	public int getIsUseIconColorKey() {
		return DFStyleManager.IC_IMAGEPICKER_IS_USE_SEAL_ICON_COLOR;
	}

	public int getImageResourceID() {
		return 38;
	}

	@Override
	public void create(int cols, int rows) {
		addView(getContentLayout(cols, rows));

		// A null or empty-string value counts as no image, so there is nothing to reset.
		if (getValue() == null || getValue().toString().isEmpty()) {
			mResetButton.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == mImageLayout) {
			mResetButton.setVisibility(VISIBLE);
		} else if (view == mResetButton) {
			// The value is cleared first so that the following update redraws from the empty
			// value.
			setValue(null, true);
			update(false);
			mResetButton.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void setBitmapResult(Object bitmap, String encodingData, int type) {
		// Type 999 stores both the bitmap and its encoded data, and type 997 stores only the
		// bitmap. Other types, and a null bitmap under either type, leave the stored fields
		// unchanged.
		if (type == 999) {
			if (bitmap != null) {
				mBitmap = (Bitmap) bitmap;
				mJPGBase64EncodingData = encodingData;
			}
		} else if (type == 997) {
			if (bitmap != null) {
				mBitmap = (Bitmap) bitmap;
			}
		}
	}

	@Override
	public boolean isEnableOnClick() {
		// Clicks are enabled only while the value is empty, so an existing seal has to be reset
		// before a new one is taken.
		return getValue() == null || getValue().toString().isEmpty();
	}

	@Override
	public void updateInternal(boolean setErrorString) {
		if (isValueChanged()) {
			//	Base64 데이터값인 경우
			Bitmap bm = null;

			Object valueObj = getValue();
			if (valueObj != null) {
				String value = valueObj.toString();
				// Only data-URI strings are decoded, for example "data:image/png;base64,AAAA"
				// keeps "AAAA". Any other value leaves bm null, so the placeholder drawable comes
				// back.
				if (value.length() > 12 && value.startsWith("data:")) {
					//	base64 정상 데이터 구조. base64 플래그 찾음
					int startIndex = value.indexOf("base64,");
					if(startIndex > -1) {
						value = value.substring(startIndex + "base64,".length());

						byte[] bytes = null;

						try {

							// Malformed Base64 throws and is caught here, and bytes BitmapFactory
							// can't decode give null, so both cases fall back to the placeholder.
							bytes = Base64.decode(value, Base64.NO_WRAP);

							if(bytes != null){
								bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							}else{
								bm = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
							bm = null;
						}
					}
				}
			}

			// The placeholder icon is removed only while a decoded image is shown.
			mImageSealView.setImageBitmap(bm);
			if (bm != null) {
				mImageLayout.setImageResource(0);
			} else {
				mImageLayout.setImageResource(mImageDrawable);
			}
		}
	}

	public void updateSizeChanged(int width, int height) {
		ViewGroup.LayoutParams lp = mImageLayout.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mImageLayout.setLayoutParams(lp);

		// The seal view gets new FrameLayout params sized like the image layout.
		mImageSealView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

		updateRootFrameLayoutSize(width, height);
	}

	@Override
	public void setOnClickListener() {
		mImageSealView.setOnTakePictureListener(this);
		mResetButton.setOnClickListener(this);
		mImageSealView.setOnTouchListener(DFOnTouchListener);
	}

	@Override
	public void disposeInternal(boolean isClear) {
		super.disposeInternal(isClear);
		if (isClear) {
			if (mImageSealView != null) {
				mImageSealView.dismiss();
			}
		}
	}

	@Override
	public int OnTakePreview(DFImageRecognitionData data) {
		// The recognition data is packed into a 14-slot int array in a fixed order, with the last
		// two slots zero. The receiver reads the values by position.
		int[] guidelineBounds = new int[]{data.mRectWidth, data.mRectHeight, data.mRectLeft, data.mRectTop, data.mBitmapWidth, data.mBitmapHeight,
				data.mRotation, data.mCameraType, data.mIsFocused, data.mIsOnceFocused, data.mIsForceShutter, data.mIsPreview, 0, 0};
		return getInterface().OnCameraPreview(data.mBitmap, data.mData, guidelineBounds);
	}

	@Override
	public void OnTakePicture(Bitmap bm) {
		if (mBitmap != null && mResetButton.getVisibility() == INVISIBLE) {
			mResetButton.setVisibility(VISIBLE);
		}

		// The pending data is cleared after it is committed, so a later picture that comes without
		// type-999 data does not commit the old string again.
		if (mJPGBase64EncodingData != null) {
			setValue(mJPGBase64EncodingData);
			mJPGBase64EncodingData = null;
		}

		// The stored mBitmap is shown here, not the bm argument.
		mImageSealView.setImageBitmap(mBitmap);
		mImageLayout.setImageResource(0);
		mImageSealView.dismiss();
	}

	@Override
	public void OnCancel(int errorCode) {
		//	동작하지 않음
	}

    @Override
    public void OnStopSpeech() {
        getInterface().stopSpeech();
    }
}

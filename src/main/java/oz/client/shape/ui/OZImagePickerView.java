/*
 * Shows a live camera preview for its parent ICImagePickerWnd and chooses the camera's preview and
 * picture sizes. setCamera filters the camera's preview sizes and requests layout. onMeasure and
 * onLayout then compute the display rotation, pick a preview size if none is set, and place the
 * SurfaceView inside the parent's m_cLeft/m_cTop/m_cRight/m_cBottom rectangle, using two filler
 * layouts as black bars. When the surface changes, surfaceChanged applies orientation, preview
 * size, picture size, focus and flash to the camera and may start the preview through the parent.
 * Much of the behaviour branches on parent.getCameraType(): type 0 letterboxes the preview, and
 * types 4 and 7 use their own size rules.
 */
package oz.client.shape.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import oz.main.OZStorage;
import oz.util.OZButton;

import app.ui.callbacks.ImagePickerVisibilityRunnable;
import app.ui.callbacks.FlashModeClickListener;
import app.ui.callbacks.SwitchCameraClickListener;

/**
 * class OZImagePickerView
 * ICImgaePickerWnd 안에 SurfaceView 오브젝트를 가지고 있으면서 SurfaceView 를 이용한 카메라 이미지 로직과 레이아웃 로직을 담당하는 클래스
 */
public class OZImagePickerView extends LinearLayout implements SurfaceHolder.Callback
{
	public SurfaceHolder mHolder;
	public Camera mCamera;
	/**
	 * Preview sizes kept by setCamera: those not larger than the screen's longer side in both
	 * dimensions that also pass the aspect-ratio filter. Null until a camera is set and again
	 * after removeAllObject.
	 */
	public List mSupportedPreviewSizes;
	/**
	 * Chosen the first time onMeasure, onLayout or surfaceChanged finds it null. Once set it is
	 * reused, and only removeAllObject clears it.
	 */
	public Size mPreviewSize;
	public Size mPictureSize;
	public Camera.Parameters parameters;
	public ICImagePickerWnd parent;
	public SurfaceView mSurfaceView;
	/**
	 * Clockwise degrees (0, 90, 180 or 270) written by calcOrientation and passed to
	 * Camera.setDisplayOrientation; tryPreviewSize swaps width and height when it is 90 or 270.
	 */
	public int rotationResult = 0;
	/**
	 * Set to 1 when onLayout centred the preview horizontally between black bars, and to 2 when it
	 * centred it vertically.
	 */
	public float flagLayout = 0;
	/**
	 * Makes surfaceChanged attach the flash and facing button listeners only on the first surface
	 * change.
	 */
	public boolean isFirst = true;
	
	/**
	 * Minimum value a picture size must reach on both axes in getSupportPictureSize;
	 * surfaceChanged replaces it with parent.m_dpi for types other than 4 and 7.
	 */
	public int dpi = 96;
	/**
	 * Picture-to-preview scale factors set in surfaceChanged; for example a 3264x1836 picture with
	 * a 1280x720 preview gives 2.55 on both axes.
	 */
	public float pictureRatioW;
	public float pictureRatioH = 1;
	public int m_height;
	public int m_width;
	public int pictureWidth;
	public int pictureHeight;
	/**
	 * Preview dimensions as shown on screen, after tryPreviewSize has applied the rotation swap.
	 */
	public int previewWidth;
	public int previewHeight;
	/**
	 * Offset of the SurfaceView computed by onLayout; for camera types other than 0 it is half of
	 * the overflow beyond the target rectangle.
	 */
	public float posTop;
	public float posLeft;
	/**
	 * Size the SurfaceView is laid out with, keeping the preview's aspect ratio.
	 */
	public float scaledChildWidth;
	public float scaledChildHeight;
	
	/**
	 * 921600 pixels, used as the minimum area for ID-seal picture sizes and as the tie-breaking
	 * target area in checkSupportedPictureSizeAtPreviewSize.
	 */
	private final int DEFAULT_IMAGE_SIZE = 960 * 960;

	/**
	 * [Constructor] OZImagePickerView 생성자
	 * @param context 
	 * @param parent
	 */
	public OZImagePickerView(Context context, ICImagePickerWnd parent)
	{
		super(context);
		this.parent = parent;

		mSurfaceView = new SurfaceView(context);
		LinearLayout ll0 = new LinearLayout(context);  // 카메라 미리보기를 화면중앙에 위치시키기 위한 레이아웃
		LinearLayout ll1 = new LinearLayout(context);  // 카메라 미리보기를 화면중앙에 위치시키기 위한 레이아웃
		mSurfaceView.bringToFront();
		
		// onLayout relies on this child order, treating index 1 as the preview and indices 0 and 2
		// as the bars on either side, so inserting views here shifts those indices.
		addView(ll0);  // <0>
		addView(mSurfaceView);  // <1>
		addView(ll1);  // <2>

		mHolder = mSurfaceView.getHolder();
		// Registers this view for surfaceCreated, surfaceChanged and surfaceDestroyed, which
		// attach, configure and stop the camera.
		mHolder.addCallback(this);
		// Older Android releases require the push-buffer type for a camera preview surface; newer
		// ones ignore the call.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * @param needResize
	 */
	public void layoutResizeWithID(boolean needResize)
	{		
		ImagePickerVisibilityRunnable runnable = new ImagePickerVisibilityRunnable(this, needResize);
		
		// Layout changes must happen on the UI thread, so the runnable runs directly when already
		// there and is otherwise queued with post.
		if (OZStorage.isUIThread()) {
			runnable.run();
		}
		else {
			post(runnable);
		}
	}
	

	/**
	 * Computes rotationResult from the display rotation and the camera sensor orientation,
	 * inverting the result for a front camera. Example: a back camera with orientation 90 on a
	 * display rotated 90 gives (90-90+360)%360 = 0. A front camera with orientation 270 at
	 * rotation 0 gives (270+0)%360 = 270, then (360-270)%360 = 90.
	 */
	private void calcOrientation()
	{
		int degrees = 0;
		int result;

		final	int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();

		switch (rotation)
		{
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		int	cameraBasis = 0;

		// Without camera info the sensor basis is assumed: 0 on devices isLandscapeTop reports as
		// landscape-top, otherwise 90.
		if (parent.mCameraInfo != null){
			cameraBasis	= parent.mCameraInfo.orientation;
		}else{
			if (!isLandscapeTop(this.getContext()))
				cameraBasis = 90;
		}


		if (parent.mCameraInfo != null && parent.mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (cameraBasis + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// Adding 360 keeps the value non-negative before the modulo.
			result = (cameraBasis - degrees + 360) % 360;
		}

		rotationResult = result;
	}

	/**
	 * 미리보기 사이즈를 결정한다. (set, and get previewSize value)
	 * @param inputWidth
	 * @param inputHeight
	 */
	private void tryPreviewSize(int inputWidth, int inputHeight)
	{
		// Uses the given dimensions only until mPreviewSize is set, and the camera's size after
		// that. At 90 or 270 degrees width and height are swapped, so a 1280x720 preview at 90
		// yields previewWidth 720 and previewHeight 1280.
		boolean result = false;

		switch (rotationResult)
		{
			case 90:  // Degrees clockwise
			case 270:  result = true; break;
		}

		int previewSize_W = inputWidth;
		int previewSize_H = inputHeight;

		if (mPreviewSize != null)  // 실제로 카메라 셋팅이 된 이후 이어야함
		{
			previewSize_W = mPreviewSize.width;
			previewSize_H = mPreviewSize.height;
		}

		if (result)
		{
			previewWidth = previewSize_H;
			previewHeight = previewSize_W;
		}
		else
		{
			previewWidth = previewSize_W;
			previewHeight = previewSize_H;
		}
	}

	/**
	 * 폰이 폰 별로 세로보기가 default가 되도록 디바이스 리스트를 구성해야할 경우 사용.
	 * @param context
	 * @return bool
	 */
	public boolean isLandscapeTop(Context context)
	{
		// Lookup order: a DEVICE_CAMERA_POSITION_PRIORITY entry matched case-insensitively against
		// Build.DEVICE or Build.MODEL decides first. Next, the fixed model list returns false.
		// Otherwise large and xlarge screens count as landscape-top.
		if (OZStorage.DEVICE_CAMERA_POSITION_PRIORITY != null && OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.size() > 0)
		{
			for (String model : (Set<String>) OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.keySet())
			{
				if (Build.DEVICE.equalsIgnoreCase(model) || Build.MODEL.equalsIgnoreCase(model))
				{
					// The first matching key wins; its value is compared with
					// CAMERA_POSITION_LANDSCAPE_TOP.
					return OZStorage.CAMERA_POSITION_LANDSCAPE_TOP == ((Integer) OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.get(model)).intValue() ? true : false;
				}
			}
		}
		
		if (OZStorage.isDeviceIncludedInModels(new String[]{"SHW-M180", "SHW-M500",  // 하드코딩으로 예외처리
				"NEXUS 7", "NEXUS 9", "SM-T330", "SM-T550",
				"SM-P550", "SM-P555", "SM-T700", "SM-T705"}))
		{
			return false;
		}
		
		boolean isXLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean isLarge = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		if (isXLarge || isLarge)
			return true;
		
		return false;
	}
	
	/**
	 * onLayout (레이아웃 컨포넌트들을 배치시킨다.)
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Works only when the bounds changed. calcOrientation runs first because tryPreviewSize
		// depends on rotationResult.
		if (changed && getChildCount() > 0)
		{
			final View child1 = getChildAt(1);
			final float	width = r - l;
			final float	height = b - t;
			
			float	previewWidth;
			float	previewHeight;

			calcOrientation();

			if (parent.getCameraType() == 0)
			{
				tryPreviewSize((int) width, (int) height);

				// Center the child SurfaceView within the parent.
				if (width * this.previewHeight > height * this.previewWidth)
				{
					// The view is wider than the preview's ratio, so the preview fills the height.
					// Example: a 1200x1920 view with a 720x1280 preview compares 1536000 > 1382400
					// and gets width 1920*720/1280 = 1080 at full height.
					scaledChildWidth = (height * this.previewWidth) / this.previewHeight;
					scaledChildHeight = height;

					// 실제로 나타나는 SurfaceView 위치
					posLeft = 0;
					posTop = 0;
					// If the preview would cross the right edge when started at m_cLeft, it is
					// moved right so that its right edge meets m_cRight, provided it fits. No bars
					// are drawn in this case.
					if(parent.m_cLeft+scaledChildWidth> width) {
						if(scaledChildWidth <parent.m_cRight) {
							float v = (parent.m_cRight-scaledChildWidth);
							posLeft = v;
						}
						child1.layout((int) posLeft, (int) posTop, (int) (posLeft + scaledChildWidth), (int) height);
					}else {

						// Otherwise the preview is centred in the m_cLeft..m_cRight span and the
						// outer children fill the gaps in black. If the span is not wider than the
						// preview, the preview starts at m_cLeft.
						float vvW = parent.m_cRight - parent.m_cLeft;
						if (vvW > scaledChildWidth) {
							posLeft = parent.m_cLeft + (vvW - scaledChildWidth) / 2;
							getChildAt(0).layout((int) parent.m_cLeft, (int) parent.m_cTop, (int) posLeft, (int) parent.m_cBottom);
							getChildAt(0).setBackgroundColor(Color.BLACK);
							getChildAt(2).layout((int) (posLeft + scaledChildWidth), (int) parent.m_cTop, (int) parent.m_cRight, (int) parent.m_cBottom);
							getChildAt(2).setBackgroundColor(Color.BLACK);
						}else{
							posLeft = parent.m_cLeft;
						}
						child1.layout((int) posLeft, (int) posTop, (int) (posLeft + scaledChildWidth), (int) height);
						flagLayout = 1;
					}

				}
				else
				{
					// The view is no wider than the preview ratio, so the preview fills the width
					// and its height follows the ratio; the placement below mirrors the horizontal
					// case vertically.
					scaledChildWidth = width;
					scaledChildHeight = (width * this.previewHeight) / this.previewWidth;

					// 실제로 나타나는 SurfaceView 위치
					posLeft = 0;
					posTop = 0;
					if(parent.m_cTop+scaledChildHeight> height) {
						if(scaledChildHeight <parent.m_cBottom) {
							int v = (int) (parent.m_cBottom-scaledChildHeight);
							posTop = v;
						}
						child1.layout((int) posLeft, (int) posTop, (int) width, (int) (posTop + scaledChildHeight));
					}else {

						float vvH = parent.m_cBottom - parent.m_cTop;
						if (vvH > scaledChildHeight) {
							posTop = parent.m_cTop + (vvH - scaledChildHeight) / 2;
							getChildAt(0).layout((int) parent.m_cLeft, (int) parent.m_cTop, (int) parent.m_cRight, (int) posTop);
							getChildAt(0).setBackgroundColor(Color.BLACK);
							getChildAt(2).layout((int) parent.m_cLeft, (int) (posTop + scaledChildHeight), (int) parent.m_cRight, (int) parent.m_cBottom);
							getChildAt(2).setBackgroundColor(Color.BLACK);
						}else{
							posTop = parent.m_cTop;
						}
						child1.layout((int) posLeft, (int) posTop, (int) width, (int) (posTop + scaledChildHeight));

						flagLayout = 2;
					}

				}
			}
			else
			{
				// For the other camera types the preview size is chosen here, since onMeasure only
				// does it for type 0.
				if (mSupportedPreviewSizes != null)
				{
					if (mPreviewSize == null)
					{
						mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
					}
				}

				// The target is the parent's m_c rectangle rather than this view's bounds.
				previewWidth = parent.m_cRight - parent.m_cLeft;
				previewHeight = parent.m_cBottom - parent.m_cTop;

				tryPreviewSize((int) previewWidth, (int) previewHeight);

				//check to lose or gain
				final float	fGainW = previewWidth * this.previewHeight;
				final float	fLossW = previewHeight * this.previewWidth;

				// The preview is scaled to cover the target: one dimension matches and the other
				// overflows. Example: a 600x400 target with a 720x1280 preview gives 768000 >
				// 288000, so the width is 600 and the height is 768000/720 ≈ 1066.7. posTop ≈
				// 333.3 is half of the overflow.
				if (fGainW > fLossW){
					scaledChildWidth = previewWidth;
					scaledChildHeight = fGainW / this.previewWidth;
				}else{
					scaledChildWidth = fLossW / this.previewHeight;
					scaledChildHeight = previewHeight;
				}

				posLeft = (scaledChildWidth - previewWidth) / 2;
				posTop = (scaledChildHeight - previewHeight) / 2;

				// Type 4 lays the SurfaceView out as a single pixel at the target's top-left
				// corner.
				if (parent.getCameraType() == 4)
				{
					int left = (int) parent.m_cLeft;
					int top = (int) parent.m_cTop;
					int right = left + 1;
					int bottom = top + 1;

					child1.layout(left, top, right, bottom);
				}
				else if (parent.getCameraType() == 7)
				{
					// Type 7 shifts the oversized preview up and left by half its overflow so that
					// it is centred over the target.
					int left = (int) (parent.m_cLeft - posLeft);
					int top = (int) (parent.m_cTop - posTop);
					int right = (int) (left + scaledChildWidth);
					int bottom = (int) (top + scaledChildHeight);

					child1.layout(left, top, right, bottom);
				}
				else
				{
					child1.layout(0, 0, (int) scaledChildWidth, (int) scaledChildHeight);
				}

				// The measured size is overwritten with the scaled preview size during layout.
				this.setMeasuredDimension((int) scaledChildWidth, (int) scaledChildHeight);
			}
		}
	}


	/**
	 * onMeasure (레이아웃 컨포넌트들을 배치하기 위한 높이,너비 계산들을 한다)
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Type 0 takes its size from the parent's m_w and m_h and picks the preview size early, so
		// onLayout can use real camera dimensions. Other types measure normally.
		if (parent.getCameraType() == 0)
		{
			setMeasuredDimension(parent.m_w, parent.m_h);

			if (mSupportedPreviewSizes != null)
			{
				if (mPreviewSize == null)
				{
					mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
				}
			}
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 카메라 객체를 설정한다. 그리고 설정할 사진 화질과 프리뷰 사이즈를 가져온다.
	 * @param camera
	 */
	public void setCamera(Camera camera)
	{
		mCamera = camera;
		if (mCamera != null)
		{
			mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
			
			Point size = OZStorage.getScreenSize(getContext());
			// A size is dropped only when both dimensions exceed the screen's longer side. On a
			// 1920x1080 screen 3840x2160 goes, while 2048x1536 stays because 1536 fits.
			int maxDimension = Math.max(size.x, size.y);
			
			// 화면보다 큰 미리보기 사이즈는 제외
			List<Size> removeSizes = new ArrayList<Size>();
			// removeSizes collects the sizes that pass and then replaces the list.
			for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
				Size tmpSize = (Size)mSupportedPreviewSizes.get(i);
				if (maxDimension < tmpSize.width && maxDimension < tmpSize.height) {
					Log.i("OZViewer", String.format("remove preview size(%d, %d)", tmpSize.width ,tmpSize.height));
				}
				else
					removeSizes.add(tmpSize);
			}
			
			mSupportedPreviewSizes = removeSizes;
			
			// Also drops sizes whose ratio is not within 0.05 of any camera-supported preview
			// size; this edits removeSizes, which is now mSupportedPreviewSizes.
			checkSupportedPictureSizeAtPreviewSize(removeSizes, null);

			// Triggers onMeasure and onLayout, which choose a preview size from the filtered list.
			requestLayout();
			
		}
	}

	/**
	 * surfaceChanged (카메라의 Parameter 를 설정한다)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if (mCamera != null)
		{
			// The parameters are fetched once and edited in place; nothing reaches the camera
			// until setParameters near the end.
			parameters = mCamera.getParameters();
			calcOrientation();
			mCamera.setDisplayOrientation(rotationResult);
			
			if (mPreviewSize == null){
				mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes);
			}

			boolean isIDSeal = true;

			// Types 4 and 7 set isIDSeal. Their picture sizes are filtered against the chosen
			// preview size alone and picked by area instead of by resolution.
			if (parent.getCameraType() != 4 && parent.getCameraType() != 7){
				isIDSeal = false;
			}else{
				isIDSeal = true;
			}
			
			List<Size> pictureSizes = mCamera.getParameters().getSupportedPictureSizes();
			// Removes picture sizes whose ratio matches no reference size within 0.05; if all
			// would go, the closest one is put back.
			checkSupportedPictureSizeAtPreviewSize(pictureSizes, isIDSeal ? getIDSealPreviewSize() : null);
			
			if (pictureSizes.size() == 0){
				pictureSizes = mCamera.getParameters().getSupportedPictureSizes();
			}
			
			// Sorting puts sizes in descending order by width, then height. Index 0 is then the
			// largest, and a scan from the end visits the smallest first.
			if (pictureSizes.size() > 1)
			{
				pictureSizes = bubble_sort(pictureSizes, pictureSizes.size());
			}
			
			Size selectPictureSize = null;
			// Example: with 4000x3000, 1600x1200, 1280x720 and 640x480, the scan skips 640x480
			// (307200) and takes 1280x720, whose 921600 pixels meet DEFAULT_IMAGE_SIZE.
			if (isIDSeal) {
				// 기본 이미지 크기 이상 중 가장 작은 사이즈
				for (int i = pictureSizes.size() - 1; i >= 0; i--) {
					Size size = pictureSizes.get(i);
					if (DEFAULT_IMAGE_SIZE <= size.width * size.height) {
						selectPictureSize = size;
						break;
					}
				}
			} else {
				dpi = parent.m_dpi;
				selectPictureSize = getSupportPictureSize(pictureSizes, mPreviewSize);
			}

			// If nothing qualifies, the largest picture size is used.
			if (selectPictureSize == null)
				selectPictureSize = pictureSizes.get(0);

			mPictureSize = selectPictureSize;
			parameters.setPictureSize(selectPictureSize.width, selectPictureSize.height);
			parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
			//auto setting
			String tmpValue = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
			// Auto focus is applied only when the camera lists it.
			if (tmpValue != null)
				parameters.setFocusMode(tmpValue);

			// Later surface changes skip the listeners and only refresh the facing button image.
			if(isFirst) {
				parent.setOZButtonOnClickListener(parent.OZImagePickerFlashButton, new FlashModeClickListener(this)); // Flash button click line
				parent.setOZButtonOnClickListener(parent.OZImagePickerFacingButton, new SwitchCameraClickListener(this)); // Facing button click line
				isFirst = false;
			}

			parent.getOZButtonFromResouce(parent.OZImagePickerFacingButton, null, parent.getFacingBGDefaultPath(), null, false);

			// Flash follows the parent's current m_flashMode and is applied again on every surface
			// change.
			doSetTorch(parameters, parent.m_flashMode);

			Log.d("OZViewer", "selectPreviewSize(" + mPreviewSize.width + "," + mPreviewSize.height + ") selectPictureSize(" + selectPictureSize.width + "," + selectPictureSize.height + ")");

			requestLayout();

			pictureWidth = selectPictureSize.width;
			pictureHeight = selectPictureSize.height;
			pictureRatioW = (float) pictureWidth / mPreviewSize.width;
			pictureRatioH = (float) pictureHeight / mPreviewSize.height;

			// The recording hint must be written into parameters before setParameters sends them
			// to the camera.
			setRecordingHint();
			mCamera.setParameters(parameters);

			// Of the two buttons with action 1, only button 1 is checked if it qualifies. The
			// preview starts when the checked button's description is "shutter", or when neither
			// button has action 1.
			OZButton btn1 = parent.OZButton1;
			OZButton btn2 = parent.OZButton2;

			// 촬영 버튼이 셔터가 아니면 미리보기를 시작하지 않음
			if (btn1 != null && btn1.getAction() == 1) {
				if (!"shutter".equals(btn1.getContentDescription())) {
					return;
				}
			} else if (btn2 != null && btn2.getAction() == 1) {
				if (!"shutter".equals(btn2.getContentDescription())) {
					return;
				}
			}
			parent.startCameraPreview();
		}
	}

	private void setRecordingHint()
	{
		// Only types 99, 4 and 7 get the hint. It is set by reflection, so a Parameters class
		// without setRecordingHint only prints a stack trace.
		if (parent.getCameraType() == 99
				|| parent.getCameraType() == 4
				|| parent.getCameraType() == 7)
		{
			if (parameters != null)
			{
				try
				{
					Method method = parameters.getClass().getMethod("setRecordingHint", new Class[]{boolean.class});
					method.invoke(parameters, new Object[]{true});
					System.out.println("Camera parameter : setRecordingHint(true);");
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param previewSizes
	 * @param filterSizes
	 */
	private void checkSupportedPictureSizeAtPreviewSize(List<Size> previewSizes, List<Size> filterSizes)
	{
		List<Size> optimalSizeCheckPreviewSize = filterSizes;
		// With no filter list, the camera's own supported preview sizes give the reference ratios.
		if (filterSizes == null) {
			optimalSizeCheckPreviewSize = mCamera.getParameters().getSupportedPreviewSizes();
		}
		
		Size optimalSize = null;
		// prevRatio starts at 1, so only ratio differences below 1 can make a size the fallback
		// optimalSize.
		double prevRatio = 1;
		// Iterating from the end lets entries be removed by index without skipping the next one.
		for (int i = previewSizes.size() - 1; i >= 0; i--) {
			Size size = previewSizes.get(i);
			double ratio = (double)size.width / size.height;
			boolean support = false;
			for (int k = optimalSizeCheckPreviewSize.size() - 1; k >= 0; k--) {
				Size previewSize = optimalSizeCheckPreviewSize.get(k);
				double apectRatio = (double)previewSize.width / previewSize.height;
				double fabs = Math.abs(ratio - apectRatio);
				
				if (fabs < prevRatio) {
					optimalSize = size;
					prevRatio = fabs;
				}
				else if (prevRatio == fabs) {
					// On an equal ratio difference, the size whose area is closer to
					// DEFAULT_IMAGE_SIZE wins.
					Size oldOptimalSize = optimalSize;
					if (oldOptimalSize != null && Math.abs(oldOptimalSize.width * oldOptimalSize.height - DEFAULT_IMAGE_SIZE) > 
					            Math.abs(size.width * size.height - DEFAULT_IMAGE_SIZE))
						optimalSize = size;	
				}
				
				// Any reference ratio within 0.05 keeps the size. For instance 1.333 for 1600x1200
				// against 1.778 for 1280x720 differs by 0.444 and does not count.
				if (fabs < 0.05) {
					support = true;
					break;
				}
			}
			
			if (!support) {
				previewSizes.remove(i);	
				Log.d("OZViewer", "remove picture size : " + size.width + ", " + size.height);
			}
		}
		
		// PreviewSize와 PictureSize의 AspectRatio가 완~~~전 다를 경우 기본값으로 하나 추가
		if (previewSizes.size() == 0) {
			// Restores the size whose ratio came closest, so the list is not left empty.
			previewSizes.add(optimalSize);
		}
	}

	/**
	 * Type 4 aims for 1280x720. Type 7 takes the smallest size of at least 2073600 pixels, or else
	 * the largest. Other types use the ratio-voting default.
	 */
	private Size getOptimalPreviewSize(List sizes) {
		if (parent.getCameraType() == 4)
		{
			final int targetWidth = 1280;
			final int targetHeight = 720;
			return getOptimalPreviewSizeDefault(sizes, targetWidth, targetHeight);
		}
		else if (parent.getCameraType() == 7)
		{
			// FHD 사이즈(1920x1080) 이상 중에서 가장 작은 사이즈, 없으면 가장 큰 사이즈
			sizes = bubble_sort(sizes, sizes.size());
			
			// bubble_sort sorts the list in place in descending order, so this scan runs from
			// smallest to largest.
			for (int i = sizes.size() - 1; i >= 0; i--) {
				Size size = (Size) sizes.get(i);
				if (size.width * size.height >= 2073600) {
					return size;
				}
			}
			
			return (Size) sizes.get(0);
		}

		return getOptimalPreviewSizeDefault(sizes);
	}

	private Size getOptimalPreviewSizeDefault(List sizes)
	{
		int screenWidth = OZStorage.m_screenWidth;
		int screenHeight = OZStorage.m_screenHeight;
		
		// The screen dimensions are swapped into landscape so its ratio is at least 1.
		if (screenHeight > screenWidth) {
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
		
		float cameraReferenceRatio = (float)screenWidth / screenHeight;
		
		final float ASPECT_RATIO_MEASURE_MARGIN = 0.01F;
		// Uses the cached parameters once surfaceChanged has run, otherwise reads them from the
		// parent's camera.
		Camera.Parameters pa = parameters;
		if (pa == null)
			pa = parent.mCamera.getParameters();
		List<Size> supportedPictureSize = pa.getSupportedPictureSizes();

		// Each distinct ratio gets a slot. sizeRatioArray[matchRatioCount] holds the current
		// size's ratio as scratch and is kept only when that ratio is new.
		float[] sizeRatioArray = new float[sizes.size()];
		int[] hitCount = new int[sizes.size()];
		int[] hitCountIndex = new int[sizes.size()];
		int matchRatioCount = 0; // 지금까지 저장한 서로 다른 비율의 개수
			
		int maxRatioindex = 0; // maxRatioindex : 최대 적중한 횟수로 지원하는 비율 지정.
		
		for (int i = 0; i < sizes.size(); i++) {
			sizeRatioArray[matchRatioCount] = (float) ((Size)sizes.get(i)).width / ((Size)sizes.get(i)).height;
			// 사이즈가 다른이어도 서로 가로 세로 비율이 거의 같은 것들 구하고 , 폰 상관 없이 사용 가능한 미리보기 사이즈를 찾기 위해 각 ratio 마다 pictureSize 중에 이 ratio 와 동일한 일치된 개수가 많은게 좋은 규격 사이즈임. 
			
			// 같은 값 있는지 체크 . 같으면 break, 다르면 저장.
			boolean hitSameRatio = false;
			for (int j = 0; j < matchRatioCount; j++){
				// 서로 가로 세로 비율이 0.01 미만으로 같으면, 같은 값을 구했으니까 패스.
				if (Math.abs(sizeRatioArray[j] - sizeRatioArray[matchRatioCount]) < ASPECT_RATIO_MEASURE_MARGIN) {
					hitSameRatio = true;
					break;
				}
			}
			
			// 다른 것만 저장, matchRatioCount 늘리기.
			if (!hitSameRatio){
				// The score is the number of picture sizes with the same ratio (within 0.01),
				// multiplied by 1.5 when the ratio is within 0.2 of the screen's. Example on a
				// 1920x1080 screen: 1280x720 with 4 matches scores 6 and beats 640x480 with 5.
				// Ties keep the earlier ratio.
				hitCount[matchRatioCount] = (int) (Math.abs(cameraReferenceRatio - sizeRatioArray[matchRatioCount]) < 0.2F ? findSameRatioSize(supportedPictureSize, sizeRatioArray[matchRatioCount]).size() * 1.5F : findSameRatioSize(supportedPictureSize, sizeRatioArray[matchRatioCount]).size());
				hitCountIndex[matchRatioCount] = i;
					
				if (hitCount[matchRatioCount] > hitCount[maxRatioindex]) {
					maxRatioindex = matchRatioCount; // 적중 횟수가 가장 많은 비율을 선택한다.
				}
				matchRatioCount += 1;
			}
		}
		
		// Returns the first preview size, in list order, that has the winning ratio.
		Size optimalSize = (Size)sizes.get(hitCountIndex[maxRatioindex]);
		
		return optimalSize;
	}

	/**
	 * Prefers sizes within 0.1 of the target ratio and closest in height. If none match the ratio,
	 * it takes the closest height overall. For a null list it returns null. For a 1280x720 target,
	 * 640x480 is skipped for its ratio, and 1280x720 beats 1920x1080 with a height difference of 0
	 * against 360.
	 */
	private Size getOptimalPreviewSizeDefault(List sizes, int w, int h)
	{
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) w / h;

		if (sizes == null) return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Find size
		for (Size size : (List<Size>) sizes)
		{
			if ((Math.abs((double) size.width / size.height - targetRatio) > ASPECT_TOLERANCE)) continue;
			if (Math.abs(size.height - targetHeight) < minDiff)
			{
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			for (Size size : (List<Size>) sizes)
			{
				if (Math.abs(size.height - targetHeight) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Maps flashMode 0, 1 and 2 to off, on and auto. A mode is set only when the parent flags it
	 * as supported and the camera lists it. In any other case the current flash mode stays
	 * unchanged.
	 */
	public final void doSetTorch(Camera.Parameters cameraParameters, int flashMode){
		String newSetting = null;

		switch (flashMode) {
			case 1:
				if (parent.supportFlashModeOn)
					newSetting = findSettableValue(cameraParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON);
				break;
			case 2:
				if (parent.supportFlashModeAuto)
					newSetting = findSettableValue(cameraParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_AUTO);
				break;
			case 0:
				if (parent.supportFlashModeOff)
					newSetting = findSettableValue(cameraParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
				break;
		}

		if (newSetting != null) {
			cameraParameters.setFlashMode(newSetting);
		}
	}

	/**
	 * Returns a new list of the sizes whose width/height ratio differs from referenceRatio by less
	 * than 0.01.
	 */
	private List findSameRatioSize(List sizes, float referenceRatio){
		List<Size> sameSizes = new ArrayList<Size>();

		for (int i=0; i<sizes.size() ; i++){
			// 아스펙트비 찾기 설정 - 이것 구분해서 리스트 (카메라 메터 사이즈 리스트 / 카메라 메타에서 사용 가능한 카메라 아스펙트비 리스트)
			float ratioError = Math.abs(referenceRatio - (float) ((Size) sizes.get(i)).width / ((Size) sizes.get(i)).height);
			if (ratioError < 0.01F){
				sameSizes.add((Size) sizes.get(i));
			}
		}
		return sameSizes;
	}

	private List findSameRatioSize(List sizes, Size size){
		float ratio = (float) size.width / size.height;
		return findSameRatioSize(sizes, ratio);
	}

	/**
	 * Afterwards the camera is released and the fields are null, so callbacks that check mCamera
	 * do nothing until setCamera runs again, and the preview size is chosen anew.
	 */
	public void removeAllObject()
	{
		if (mSurfaceView != null)
		{
			removeView(mSurfaceView);  // 실제 제거
		}

		mSurfaceView = null;
		mHolder = null;
		mPreviewSize = null;
		mSupportedPreviewSizes = null;

		if (mCamera != null)
			mCamera.release();

		mCamera = null;
	}

	/**
	 * Orders by width, then height; returns true only when first is strictly smaller.
	 */
	private boolean minSize(Size first, Size second) {

		if(first.width < second.width) {
			return true;
		}
		if(first.width == second.width && first.height < second.height) {
			return true;
		}
		return false;
	}

	/**
	 * Sorts in place, swapping whenever the earlier element is smaller, so the result is
	 * descending; the same list is returned.
	 */
	private List bubble_sort(List list, int sizeArr)
	{

		for(int i = 0; i < sizeArr; i++) {
			for(int j = 1; j < sizeArr - i; j++) {
				if (minSize((Size) list.get(j - 1), (Size) list.get(j))) {
					Size temp = (Size) list.get(j - 1);
					list.set(j - 1, list.get(j));
					list.set(j, temp);
				}
			}
		}

		return list;
	}


	
	/**
	 * pictureSizes arrives sorted in descending order, so each backward scan returns the smallest
	 * size that reaches dpi on both axes. Sizes sharing the preview ratio are tried first. If
	 * there are none, any size may be used, and a null result is replaced by the largest size in
	 * surfaceChanged.
	 */
	private Size getSupportPictureSize(List<Size> pictureSizes, Size selectPreviewSize) {
		Size selectPictureSize = null;
		List<Size> sameRatioSizes = findSameRatioSize(pictureSizes, selectPreviewSize);
				
		if (sameRatioSizes.size() == 0) {
			for (int i = pictureSizes.size() - 1; i >= 0; i--) {
				if (isSupportPictureSize(pictureSizes.get(i))) {
					selectPictureSize = pictureSizes.get(i);
					break;
				}
			}
		} else {
			boolean support = false;
			
			// PreviewSize와 PictureSize의 비율이 동일한 것이 있을 경우 DPI가 커버되는 것 중 가장 작은것
			for (int i = sameRatioSizes.size() - 1; i >= 0; i--) {
				if (isSupportPictureSize(sameRatioSizes.get(i))) {
					selectPictureSize = sameRatioSizes.get(i);
					support = true;
					break;
				}
			}
			
			// If every same-ratio size falls short, the one whose value point lies nearest to
			// (dpi, dpi) by squared distance is taken.
			if (!support) {
				// PreviewSize와 PictureSize의 비율이 동일한 것이 모두 DPI 커버 안될 경우
				float distance = Float.MAX_VALUE;
				int sizeIdx = -1;
				for (int i = 0; i < sameRatioSizes.size(); i++) {
					PointF pf = calcSupportPictureSizeToDPI(sameRatioSizes.get(i));
					float dx = (pf.x - dpi);
					float dy = (pf.y - dpi);
					float newDistance = (dx * dx + dy * dy);
					if (newDistance < distance) {
						distance = newDistance;
						sizeIdx = i;
					}
				}
				selectPictureSize = sameRatioSizes.get(sizeIdx);
			}
		}
		
		return selectPictureSize;
	}
	
	private boolean isSupportPictureSize(Size pictureSize) {
		PointF dpi = calcSupportPictureSizeToDPI(pictureSize);
		return dpi.x >= this.dpi && dpi.y >= this.dpi;
	}
	
	/**
	 * Returns rect.width()*72/m_sWidth and rect.height()*72/m_sHeight. For example, a rectangle
	 * 1200 pixels wide with m_sWidth 720 gives 120, which passes the default dpi of 96. For types
	 * 99, 4 and 7 the rectangle stays empty and both values are 0.
	 */
	private PointF calcSupportPictureSizeToDPI(Size pictureSize) {
		Rect rect = new Rect();
		if (parent.getCameraType() != 99 && parent.getCameraType() != 4 && parent.getCameraType() != 7) {
			rect.set(parent.computeAllSize(pictureSize, mPreviewSize));
		} 
		else {
			parent.computeCenterSize();
			Log.e("OZViewer", "calcSupportPictureSize NOT_YET(ICImagePickerWnd.CAMERA_STYLE_CENTER, ICImagePickerWnd.CAMERA_STYLE_SEAL, ICImagePickerWnd.CAMERA_STYLE_ID)");
		}
		return new PointF(rect.width() / (parent.m_sWidth / 72.0F), rect.height() / (parent.m_sHeight / 72.0F));
	}
	
	/**
	 * Wraps the current preview size in a one-element list, so picture sizes are filtered against
	 * its ratio alone. Before a preview size exists it returns null, and the filter then uses all
	 * supported preview sizes.
	 */
	private List getIDSealPreviewSize() {
		if (mPreviewSize != null) {
			List<Size> sizes = new ArrayList<Size>();
			sizes.add(mPreviewSize);
			return sizes;
		}
		
		return null;
	}
	
	/**
	 * Returns the first desired value, in argument order, that appears among the supported values.
	 * Returns null when the collection is null or holds none of them.
	 */
	private String findSettableValue(Collection supportedValues, String... desiredValues)
	{
		Log.i("OZViewer", "Supported values: " + supportedValues);
		String result = null;
		if (supportedValues != null)
		{
			for (String desiredValue : desiredValues)
			{
				if (supportedValues.contains(desiredValue))
				{
					result = desiredValue;
					break;
				}
			}
		}
		Log.i("OZViewer", "Settable value: " + result);
		return result;
	}

	/**
	 * surfaceCreated (카메라 미리보기 화면을 SurfaceHolder 에 연결한다)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// The holder is attached only if a camera is already set; an IOException is logged and
			// not rethrown.
			if (mCamera != null)
			{
				mCamera.setPreviewDisplay(holder);
			}
		}
		catch (IOException exception)
		{
			Log.e("OZViewer", "IOException caused by setPreviewDisplay()", exception);
		}
	}

	/**
	 * 카메라 미리보기를 종료한다.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Stopping is handed to the parent, and only when a camera is held.
		if (mCamera != null)
			parent.stopPreview();
	}
}

/*
 * Builds a full-screen camera screen: a black frame holding the preview surface and a
 * mode-specific overlay box, with a control layer on top split into top, middle and bottom strips
 * that hold the exit, shutter, flash and facing buttons. The constructor stores the toolbar
 * options and creates the handler and orientation listener, then init builds the views and starts
 * the Camera2Manager only when hardware and permissions check out. Configuration changes and
 * callUpdateRotation both go through setCurrentRotation, which lays out the strips again and
 * queues handler messages while the camera runs. Preview frames, pictures and failures from the
 * manager go to caller-set listeners, and button clicks go to the button-event and camera-view
 * listeners.
 */
package oz.util.view.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.Image;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.viewer.ui.df.DFUtils;

import camera.CameraOrientationListener;
import camera.CameraBoxTouchListener;
import camera.CameraUpdateHandler;

/**
 * Handles clicks for its own buttons by view ID and receives the manager's callbacks, including
 * callUpdateRotation, through Camera2Manager.OnCamera2ManagerListener.
 */
@SuppressLint("ClickableViewAccessibility")
public class CameraView extends FrameLayout implements View.OnClickListener, Camera2Manager.OnCamera2ManagerListener  {
	/**
	 * Number of camera IDs, read once from the manager in initLayout; the facing button only
	 * switches cameras when this is above one.
	 */
	private int idCount;

	/**
	 * Fixed view IDs let updateRotation, updateToobarButton and setShotButtonVisible find views
	 * again with findViewById and let onClick tell the buttons apart, so each value must stay
	 * distinct.
	 */
	private static final int   ID_CAMERA_LAYOUT 	  = 0x0FFF0002;
	private static final int   ID_CAMERA_VIEW   	  = 0x0FFF0003;

	private static final int   ID_CONTENT_LAYOUT      = 0x0FFF0001;
	private static final int   ID_CONTENT_TOP_LAYOUT  = 0x0FFF0004;
	private static final int   ID_CONTENT_MID_LAYOUT  = 0x0FFF0005;
	private static final int   ID_CONTENT_BOTTOM_LAYOUT = 0x0FFF0006;

	private static final int   ID_CONTENT_BTN_SHOT    = 0x0FFF1000;
	private static final int   ID_CONTENT_BTN_FLASH   = 0x0FFF1002;
	private static final int   ID_CONTENT_BTN_FACING  = 0x0FFF1003;
	
	private static final int   ID_CONTENT_BTN_EXIT    = 0x0FFF1001;



	/**
	 * Flash modes cycle 0, 1, 2, then back to 0 through flashArray in onClick, and
	 * updateToobarButton picks one icon per value.
	 */
	private static final int IMAGEPICKER_CAMERA_FLASHMODE_OFF = 0;
	private static final int IMAGEPICKER_CAMERA_FLASHMODE_ON = 1;
	private static final int IMAGEPICKER_CAMERA_FLASHMODE_AUTO = 2;
	
	public Camera2Manager              mCameraManager;
	public Camera2PreviewView          mCameraSurfaceView;
	public CameraBoxViewBase           mCameraBoxView;
	
	/**
	 * Either a positive ratio or -1 when none is set, since setTargetRatio maps every non-positive
	 * value to -1.
	 */
	private float                        mTargetRatio;
	private boolean                      mUsePreviewListener;

	private TakePreviewListener          mPreviewListener;
	private TakePictureListener          mPictureListener;
	private CameraViewButtonEvent        mCameraViewButtonEvent;
	private CameraView.OnCameraViewListener  mCameraViewListener;
	
	private byte[]                       mTakePictureBytes;
	private CameraUpdateHandler          mHandler;
	private OrientationEventListener     mOrientationListener;

	/**
	 * Read by callUpdateRotation and compared with 45, 135, 225 and 315, so it is handled as an
	 * angle in degrees.
	 */
	public int mCurrentRotation2;
	public int mCurrentOrientation;
	/**
	 * Holds a Configuration orientation constant; updateRotation treats ORIENTATION_PORTRAIT as
	 * portrait and every other value as landscape.
	 */
	private int                          mCurrentRotation;
	
	private boolean						 mIsCameraShowToolbar;
	private boolean						 mIsCameraToolbarFlash;
	private boolean						 mIsCameraToolbarFacing;
	private int							 mFlashMode;		
	private int							 mFacingMode;	
	private int							 mImageViewCameraMode;
	
	private int[] flashArray = {
			IMAGEPICKER_CAMERA_FLASHMODE_OFF,
			IMAGEPICKER_CAMERA_FLASHMODE_ON,
			IMAGEPICKER_CAMERA_FLASHMODE_AUTO
	};	
	
	/**
	 * imageViewCameraMode 0, 1 or 2 selects the overlay box and caption. The fields are assigned
	 * before init because initLayout reads them. The rotation starts from the current
	 * configuration and mCurrentRotation2 starts at -1, the same value every caller here passes,
	 * so a later setCurrentRotation with an unchanged orientation does nothing.
	 */
	public CameraView(Context context,int  imageViewCameraMode,boolean isCameraShowToolbar,boolean isCameraToolbarFlash,boolean isCameraToolbarFacing,int flashMode,int facingMode) {
		super(context);
		
		mImageViewCameraMode   = imageViewCameraMode;
		mIsCameraShowToolbar   = isCameraShowToolbar;
		mIsCameraToolbarFlash  = isCameraToolbarFlash;
		mIsCameraToolbarFacing = isCameraToolbarFacing;
		mFlashMode             = flashMode;
		mFacingMode			   = facingMode;
		
		// Created before init because updateRotation, which runs at the end of initLayout, may
		// post messages to it.
		mHandler              = new CameraUpdateHandler (this, 0);
		mCurrentRotation      = context.getResources ().getConfiguration ().orientation;
		mCurrentRotation2     = -1;
		mOrientationListener  = new CameraOrientationListener (this, getContext ());

		init ();
	}
	
	
	/**
	 * Forwards a preview frame from the manager; without a preview listener the frame is dropped.
	 */
	public void OnCameraPreview(Image image,int rot){
		if(mPreviewListener != null) mPreviewListener.onTakePreview (image,rot);
	}
	
	/**
	 * Forwards a captured image and its rotation; nothing happens when no picture listener is set.
	 */
	public void OnTakePicture(Image image,int rot){
		if(mPictureListener != null) mPictureListener.onSuccessTakePicture (image,rot);
	}

	/**
	 * Angles strictly inside 45–135 or 225–315 count as landscape and all others as portrait; for
	 * example 90 gives landscape, while 180, exactly 45, or any value outside 0–360 gives
	 * portrait.
	 */
	@Override
	public void callUpdateRotation () {
		if ((45 < mCurrentOrientation && mCurrentOrientation < 135) || (225 < mCurrentOrientation && mCurrentOrientation < 315)) {
			setCurrentRotation (Configuration.ORIENTATION_LANDSCAPE, -1);
		}
		else {
			setCurrentRotation (Configuration.ORIENTATION_PORTRAIT, -1);
		}
	}
	
	public void disableOrientationDetect () {
		mOrientationListener.disable ();
	}
	
	/**
	 * Pauses the manager only while it is running, then turns off the box's rect drawing; the
	 * views stay attached.
	 */
	public void dispose () {
		if (mCameraManager.isRunningCamera ()) {
			mCameraManager.onPause ();
		}

		mCameraBoxView.setDrawInRect (false);
	}
	
	public void enableOrientationDetect () {
		mOrientationListener.enable ();
	}
	
	public CameraBoxViewBase getBoxView(){
		return this.mCameraBoxView;
	}
	
	public Camera2Manager getCameraManager(){
		return this.mCameraManager;
	}

	public float getTargetRatio() {
		return mTargetRatio;
	}
	
	
	public Camera2PreviewView getCameraPreviewView(){
		return this.mCameraSurfaceView;
	}
	/**
	 * Resets the ratio and the preview-listener flag before building the views.
	 */
	public void init() {
		setTargetRatio (-1.0f);
		setUsePreviewListener (false);

		initLayout ();
	}
	
	public void initLayout(){
		FrameLayout cameraLayout = new FrameLayout (getContext ());
		cameraLayout.setId (ID_CAMERA_LAYOUT);
		cameraLayout.setBackgroundColor (Color.BLACK);
		// Added first, so the control layer added later is drawn above the preview and box.
		addView (cameraLayout, new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mCameraSurfaceView = new Camera2PreviewView (getContext ());
		mCameraSurfaceView.setId (ID_CAMERA_VIEW);
		mCameraSurfaceView.setLayoutParams (new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		cameraLayout.addView (mCameraSurfaceView);

		
		// Mode 0, 1 and 2 each get their own box view class.
		if(mImageViewCameraMode == 0 ){
			mCameraBoxView = new CameraBoxImagePickerView (getContext ());
		}else if(mImageViewCameraMode == 1){
			mCameraBoxView = new CameraBoxImageSealView (getContext ());
		}else if(mImageViewCameraMode == 2){
			mCameraBoxView = new CameraBoxImageIDView (getContext ());
		}
		cameraLayout.addView (mCameraBoxView, new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		

		// Camera ID and flash mode are set before onResume so the camera opens with the requested
		// facing and flash.
		mCameraManager = new Camera2Manager (this);
		mCameraManager.setCameraID (mFacingMode);
		mCameraManager.setFlashMode(mFlashMode);
		mCameraManager.setCamera2ManagerListener (this);

		// The camera is started only when hardware exists and all permissions are granted;
		// otherwise only a log line is written and the preview stays black.
		if (CameraUtil.checkCameraHardware (getContext ()) && CameraUtil.hasAllPermissionsGranted (getContext ()))  {
			mCameraManager.onResume ();
		}
		else {
			CameraUtil.d ("check permission or hardware");
		}
		
		// Read after the manager is built and stored for the facing-button check in onClick.
		idCount = mCameraManager.getIDCount();


		mCameraBoxView.setOnTouchListener (new CameraBoxTouchListener (this));

		// ///////////////////////////////////////////////////////////////////////////
		// Content Layout Set..
		// ///////////////////////////////////////////////////////////////////////////
		LinearLayout contentLayout        = new LinearLayout (getContext ());
		contentLayout.setId (ID_CONTENT_LAYOUT);
		// Added last so the buttons sit on top of the camera layout and receive touches first.
		addView (contentLayout, new LayoutParams (new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));

		FrameLayout  topLayout  = new FrameLayout (getContext ());
		topLayout.setId (ID_CONTENT_TOP_LAYOUT);
		contentLayout.addView (topLayout);

		FrameLayout midLayout   = new FrameLayout (getContext ());
		midLayout.setId (ID_CONTENT_MID_LAYOUT);
		contentLayout.addView (midLayout);

		FrameLayout bottomLayout = new FrameLayout (getContext ());
		bottomLayout.setId (ID_CONTENT_BOTTOM_LAYOUT);
		contentLayout.addView (bottomLayout);

		// ///////////////////////////////////////////////////////////////////////////
		Button shotButton = new Button (getContext ());
		shotButton.setId (ID_CONTENT_BTN_SHOT);

		StateListDrawable shotButtonDrawable = new StateListDrawable ();
		Drawable normalDrawable = DFUtils.getImageDrawable(getContext(), 28);
		// The minus sign marks the "not pressed" state, so the first drawable shows at rest and
		// the second while pressed.
		shotButtonDrawable.addState (new int[] { -android.R.attr.state_pressed }, normalDrawable);
		
		Drawable pressedDrawable = DFUtils.getImageDrawable(getContext(), 29);
		shotButtonDrawable.addState (new int[] { android.R.attr.state_pressed }, pressedDrawable);
		shotButton.setBackground (shotButtonDrawable);
		shotButton.setOnClickListener (this);
		
		// The shutter is 60 dp square with a 10 dp margin, centered in the bottom strip.
		int size = DFUtils.toDP (getContext (), 60);
		int distance = DFUtils.toDP (getContext (), 10);
		FrameLayout.LayoutParams shotButtonParam = new FrameLayout.LayoutParams (size, size, Gravity.CENTER);
		shotButtonParam.setMargins (distance, distance, distance, distance);
		bottomLayout.addView (shotButton, shotButtonParam);

		
		
		
		OZButton buttonFlash = new OZButton(getContext()); 
		buttonFlash.setId(ID_CONTENT_BTN_FLASH); 
		
		buttonFlash.setOnClickListener(this); 

		OZButton buttonFacing = new OZButton(getContext()); 
		buttonFacing.setId(ID_CONTENT_BTN_FACING); 
		buttonFacing.setOnClickListener(this); 

		FrameLayout.LayoutParams buttonFlashParam = new FrameLayout.LayoutParams (size, size, Gravity.BOTTOM|Gravity.RIGHT); 
		FrameLayout.LayoutParams buttonFacingParam = new FrameLayout.LayoutParams (size, size, Gravity.BOTTOM|Gravity.RIGHT); 

		buttonFlashParam.setMargins (distance, distance, distance, distance);
		// Both buttons align bottom-right, and the facing button's right margin of 2×10 + 60 = 80
		// dp puts it just left of the flash button, which spans 10–70 dp from the edge, leaving a
		// 10 dp gap before the facing button's span of 80–140 dp.
		buttonFacingParam.setMargins (distance, distance, (distance*2)+size, distance);

		bottomLayout.addView (buttonFlash, buttonFlashParam); 
		bottomLayout.addView (buttonFacing, buttonFacingParam); 
		
		

		Button exitButton = new Button (getContext ());
		exitButton.setId (ID_CONTENT_BTN_EXIT);
		exitButton.setBackground (DFUtils.getImageDrawable (getContext (), 9));
		exitButton.setOnClickListener (this);

		// size and distance are reused for the 40 dp exit button in the top strip.
		size = DFUtils.toDP (getContext (), 40);
		distance = DFUtils.toDP (getContext (), 10);
		FrameLayout.LayoutParams exitBtnParam = new FrameLayout.LayoutParams (size, size, Gravity.LEFT);
		exitBtnParam.setMargins (distance, distance, distance, distance);
		topLayout.addView (exitButton, exitBtnParam);


		// Mode 0 adds no caption; modes 1 and 2 add a caption across the top of the camera layout
		// on a black background at alpha 100 of 255.
		if(mImageViewCameraMode == 0){
		}else if(mImageViewCameraMode == 1 || mImageViewCameraMode == 2){

			//text block															
			int padding = DFUtils.toDP(getContext(), 20); 
			TextView text = new TextView(getContext()); 
			text.setTextSize(24); 
			text.setTextColor(Color.WHITE); 
			
			if(mImageViewCameraMode == 1){
				text.setText(OZAndroidResource.getResource("image.seal")); 
			}else if(mImageViewCameraMode == 2){
				text.setText(OZAndroidResource.getResource("image.idcard")); 
			}

			text.setBackgroundColor(Color.argb(100, 0, 0, 0)); 
			text.setGravity(Gravity.CENTER); 
			text.setPadding(padding, padding, padding, padding); 
			FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP); 
			cameraLayout.addView(text, textParam); 
		}

		// Both calls look views up by ID, so they run only after every view has been added.
		updateRotation ();
		updateToobarButton();
	}
	
	public boolean isUsePreviewListener() {
		return mUsePreviewListener;
	}
	
	/**
	 * Returns false when no preview listener is set, so no further frames are requested.
	 */
	public boolean needNextCameraFrame() {		
		if (mPreviewListener != null) {
			return mPreviewListener.acceptPreview ();
		}

		return false;
	}
	
	/**
	 * Returns false when no picture listener is set.
	 */
	public boolean needTakePicture() {
		if (mPictureListener != null) {
			return mPictureListener.acceptPicture ();
		}

		return false;
	}


	
	@Override
	public void onClick(View v) {
		
		switch (v.getId ()) {
			// The mode goes up by one and wraps once it reaches flashArray.length, for example 2 →
			// 3 → 0, then the manager, the listener and the icon are updated in that order.
			case ID_CONTENT_BTN_FLASH: 
				mFlashMode++; 
				mFlashMode = (mFlashMode >= flashArray.length ? flashArray[0] : mFlashMode); 
				mCameraManager.setFlashMode(mFlashMode); 
				mCameraManager.swtichFlash(); 
				
				// Called without a null check, so setCameraViewListener must run before a flash or
				// facing click.
				mCameraViewListener.setFlashMode(mFlashMode);	

				updateToobarButton();

				break;
				
			case ID_CONTENT_BTN_FACING :
			{				
				if(mCameraManager != null){					
					//ID이  2개이상 이여야 변경가능~ 
					//전면 후면 카메라  한개만 있는 경우 안넘어가게한당 
					if( idCount > 1){
						// switchCamera returns the new facing value, which is stored so the
						// listener and the icon stay in step with the manager.
						mFacingMode = mCameraManager.switchCamera();
						mCameraViewListener.setFacingMode(mFacingMode);		
						updateToobarButton();
					}	
					
				}
			}
			break; 
			
			// Exit and shot only notify the button-event listener; the view does nothing else on
			// its own.
			case ID_CONTENT_BTN_EXIT: {
				if (mCameraViewButtonEvent != null) {
					mCameraViewButtonEvent.onClickExit (this);
				}
			}
			break;

			case ID_CONTENT_BTN_SHOT: {
				if (mCameraViewButtonEvent != null) {
					mCameraViewButtonEvent.onClickShot (this);
				}
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged (newConfig);

		CameraUtil.d ("call orientation changed from onConfigurationChanged");
		// Passes -1 as the second value, so only a change in orientation triggers a new layout.
		setCurrentRotation (newConfig.orientation, -1);
	}

	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged (w, h, oldw, oldh);
		// updateCameraLayout has no body, so a size change does nothing beyond the superclass
		// handling.
		updateCameraLayout ();
	}

	public void onTakePictureFailed (final String message) {
		if (mPictureListener != null) {
			mPictureListener.onFailedTakePicture (message);
		}
	}
	
	public void setButtonEventListener (CameraViewButtonEvent listener) {
		mCameraViewButtonEvent = listener;
	}
	
	public void setCameraViewListener(CameraView.OnCameraViewListener listener){
		mCameraViewListener= listener;
	}
	
	/**
	 * Lays the view out again only when either value differs; for example portrait with -1
	 * followed by portrait with -1 is ignored.
	 */
	public void setCurrentRotation (int rot1, int rot2) {
		if (rot1 != mCurrentRotation || rot2 != mCurrentRotation2) {
			mCurrentRotation  = rot1;
			mCurrentRotation2 = rot2;

			updateRotation ();
		}
	}


	
	
	public void setPictureListener (TakePictureListener listener) {
		mPictureListener = listener;
	}
	
	public void setPreviewListener (TakePreviewListener listener) {
		mPreviewListener = listener;
	}
	
	public void setShotButtonVisible (boolean isVisible) {
		Button button = (Button)findViewById (ID_CONTENT_BTN_SHOT);
		if (button != null) {
			// INVISIBLE rather than GONE keeps the button's space, so the bottom strip keeps its
			// height.
			button.setVisibility (isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * Non-positive ratios become -1; for example 0.75 is kept, while 0 or -2 gives -1.
	 */
	public void setTargetRatio (float ratio) {
		if (ratio > 0.0f) mTargetRatio = ratio;
		else              mTargetRatio = -1.0f;
	}

	
	public void setUsePreviewListener (boolean use) {
		mUsePreviewListener = use;
	}

	public void updateCameraLayout () {
	}

	public void updateRotation () {
		// Does nothing until the manager exists; initLayout creates it before calling here.
		if (mCameraManager != null) {


			
			LinearLayout contentLayout = (LinearLayout)findViewById (ID_CONTENT_LAYOUT);

			FrameLayout topLayout    = (FrameLayout)findViewById (ID_CONTENT_TOP_LAYOUT);
			FrameLayout midLayout    = (FrameLayout)findViewById (ID_CONTENT_MID_LAYOUT);
			FrameLayout bottomLayout = (FrameLayout)findViewById (ID_CONTENT_BOTTOM_LAYOUT);

			// /////////////////////////////////////////////////////
			// Layout Set Horizontal / Vertical
			// /////////////////////////////////////////////////////
			int               contentLayoutOri;
			
			LinearLayout.LayoutParams paramsTop;
			LinearLayout.LayoutParams paramsMid;
			LinearLayout.LayoutParams paramsBot;
			
			

			// In portrait the strips stack vertically, top and bottom wrap their height and the
			// middle takes the rest through weight 1; in landscape the same split uses widths in a
			// horizontal row.
			if (mCurrentRotation == Configuration.ORIENTATION_PORTRAIT) {
				paramsTop = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsMid = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 1, 1.0f);
				paramsBot = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				contentLayoutOri = LinearLayout.VERTICAL;
			}
			else {
				paramsTop = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				paramsMid = new LinearLayout.LayoutParams (1, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				paramsBot = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

				contentLayoutOri = LinearLayout.HORIZONTAL;
			}

			contentLayout.setOrientation (contentLayoutOri);

			topLayout.setLayoutParams (paramsTop);
			midLayout.setLayoutParams (paramsMid);
			bottomLayout.setLayoutParams (paramsBot);

			// /////////////////////////////////////////////////////
			if(mCameraManager.isRunningCamera ()){
				// Put Message !!
				mHandler.removeMessages (2);
				mHandler.removeMessages (3);
				mHandler.removeMessages (1);
				mHandler.removeMessages (4);

				mHandler.sendEmptyMessage (2);
				mHandler.sendEmptyMessage (1);
				// 타이밍 상..
				mHandler.sendEmptyMessageDelayed (3, 500L);
				mHandler.sendEmptyMessageDelayed (4, 600L);
			}
			
		}
		
		
	}
	
	/**
	 * Picks the flash icon from the current mode, using one set of icons when the manager reports
	 * flash support and another set when it does not. The button is enabled only in the supported
	 * branch and is left as it was otherwise. A mode outside 0–2 keeps the default icon.
	 */
	public void updateToobarButton(){
		OZButton buttonFlash = (OZButton)findViewById(ID_CONTENT_BTN_FLASH);
		OZButton buttonFacing = (OZButton)findViewById(ID_CONTENT_BTN_FACING);

		Drawable drawableFlash 		= DFUtils.getImageDrawable(getContext(), 32);		//기본이미지
		DFUtils.getImageDrawable(getContext(), 32);

		if(mCameraManager.isAbleFlash()){																			//If the Camera  is possible to flash
			
			if(mFlashMode == 0){																	
				drawableFlash 	= DFUtils.getImageDrawable(getContext(), 32);
			}else if(mFlashMode ==1){
				drawableFlash 	= DFUtils.getImageDrawable(getContext(), 34);
			}else if(mFlashMode ==2){
				drawableFlash 	= DFUtils.getImageDrawable(getContext(), 30);
			}

			buttonFlash.setEnabled(true);
		}
		else{
			

			
			if(mFlashMode == 0){																	
				drawableFlash 	= DFUtils.getImageDrawable(getContext(), 33);
			}else if(mFlashMode ==1){
				drawableFlash 	= DFUtils.getImageDrawable(getContext(), 35);
			}else if(mFlashMode ==2){
				drawableFlash 	= DFUtils.getImageDrawable(getContext(), 31);
			}
			
			
		}
		//Icon is for Change facing.			
		Drawable drawableFacing 	= DFUtils.getImageDrawable(getContext(), 36);	

		// Buttons are only hidden here, never shown again, so the toolbar flags are applied once
		// and kept.
		if(mIsCameraShowToolbar){
			if(!mIsCameraToolbarFlash)buttonFlash.setVisibility(View.GONE);
			if(!mIsCameraToolbarFacing)buttonFacing.setVisibility(View.GONE);
		}else{
			buttonFlash.setVisibility(View.GONE);
			buttonFacing.setVisibility(View.GONE);
		}
		
	
		buttonFlash.setBackground(drawableFlash); 
		buttonFacing.setBackground(drawableFacing); 

	}

	/**
	 * Told when the flash or facing buttons change the camera's mode.
	 */
	public interface OnCameraViewListener {
		/**
		 * Receives the new mode, 0 to 2, after each flash click.
		 */
		void setFlashMode(int mode);

		/**
		 * Receives the value returned by switchCamera after each successful facing switch.
		 */
		void setFacingMode(int mode);
	}
}

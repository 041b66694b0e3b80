/*
 * Embeds a live camera preview in an editable frame layout and configures the legacy
 * android.hardware.Camera for still shots. The constructor opens the camera and adds a SurfaceView
 * whose holder calls back into this class. surfaceCreated binds the preview display;
 * surfaceChanged computes the display rotation, chooses preview and picture sizes, sets focus and
 * flash, and starts the preview; onLayout scales the SurfaceView so the preview fills the view.
 * State such as m_rotationResult, mPreviewSize and mPictureSize is shared between these callbacks
 * and the two computeAllSize methods, which need surfaceChanged to have run first. removeAllObject
 * tears everything down and releases the camera.
 */
package oz.viewer.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import app.edit.NoOpRunnable;
import app.edit.PictureTakenCallback;
import app.edit.ShootBtnClickListener;
import app.edit.ShowEditableImageClickListener;
import oz.main.OZStorage;
import oz.util.BeepManager;
import oz.util.OZButton;
import oz.util.camera.GingerbreadOZCamera;
import oz.util.camera.OZCamera;

public class AEditableCameraView extends AEditableFrameLayout implements SurfaceHolder.Callback {
   /**
    * Null when both open attempts in createCamera fail; every camera call in this class checks for
    * that first.
    */
   public Camera mCamera;
   /**
    * Set only when the first open path in createCamera succeeds; when null, the sensor orientation
    * falls back to the isLandscapeTop guess.
    */
   public Camera.CameraInfo mCameraInfo;
   /**
    * Chosen in surfaceChanged and null until then, so computeAllSize() must not run earlier.
    */
   public Camera.Size mPictureSize;
   /**
    * Chosen once, in onLayout or surfaceChanged, whichever runs first, and kept until
    * removeAllObject clears it.
    */
   public Camera.Size mPreviewSize;
   public SurfaceView mSurfaceView;
   public float posLeft;
   public float posTop;
   public float scaledChildHeight;
   public float scaledChildWidth;
   private final int MODE_RESHOOT = 1002;
   private final int MODE_SHOOT = 1001;
   public BeepManager m_beepManager;
   public Bitmap m_bitmap;
   public float m_bmpHeight;
   public float m_bmpWidth;
   public int m_bottom;
   public int m_facingMode;
   public int m_height;
   public int m_left;
   /**
    * Starts with MODE_SHOOT's value.
    */
   public int m_mode = 1001;
   public int m_right;
   /**
    * Clockwise degrees (0, 90, 180 or 270) passed to setDisplayOrientation; both computeAllSize
    * methods use it to decide whether to swap width and height.
    */
   public int m_rotationResult = 0;
   public int m_top;
   public int m_width;
   /**
    * Cached by surfaceChanged; getOptimalPreviewSizeDefault reads picture sizes from it when set,
    * else queries the camera.
    */
   public Camera.Parameters parameters;
   public int pictureHeight;
   public int pictureWidth;
   public int previewHeight;
   public int previewWidth;
   public float flagLayout = 0.0F;
   /**
    * Picture-to-preview scale factors, set in surfaceChanged; a 1280x720 picture over a 640x360
    * preview gives 2.0 for both.
    */
   public float pictureRatioH = 1.0F;
   public float pictureRatioW;
   public int dpi = 96;
   public SurfaceHolder mHolder;
   public boolean isFirst;
   public Camera.PictureCallback mPictureListener;
   /**
    * Read in the constructor; null when the camera did not open, which makes onLayout skip preview
    * size selection.
    */
   public List<Camera.Size> mSupportedPreviewSizes;

   /**
    * The camera is opened before preview sizes are read, and the SurfaceView is the first child
    * added, so it is child 0, the only child onLayout sizes.
    */
   public AEditableCameraView(Context context, AEditableBaseView parent) {
      super(context, parent);
      this.isFirst = true;
      this.mPictureListener = new PictureTakenCallback(this);
      this.createCamera();
      this.mSurfaceView = new SurfaceView(context);
      this.mSurfaceView.bringToFront();
      this.addView(this.mSurfaceView);
      if(this.mCamera != null) {
         this.mSupportedPreviewSizes = this.mCamera.getParameters().getSupportedPreviewSizes();
         this.checkSupportedPictureSizeAtPreviewSize(this.mSupportedPreviewSizes);
      }
      this.requestLayout();
      this.mHolder = this.mSurfaceView.getHolder();
      this.mHolder.addCallback(this);
      // Push-buffer type is what older Android releases require for a camera preview surface.
      this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      this.setBackgroundColor(Color.YELLOW);
      this.addBtnLayout();
   }

   private void addBtnLayout() {
   }

   // Sorts the sizes in place so that the largest (by width, then height) comes first.
   private List bubble_sort(List list, int count) {
      // Each pass sinks the smallest of the first count - pass entries to the end of that range;
      // for example [640x480, 1280x720, 1280x960] becomes [1280x960, 1280x720, 640x480].
      for(int pass = 0; pass < count; ++pass) {
         for(int j = 1; j < count - pass; ++j) {
            int prev = j - 1;
            if(this.minSize((Camera.Size)list.get(prev), (Camera.Size)list.get(j))) {
               Camera.Size tmp = (Camera.Size)list.get(prev);
               list.set(prev, list.get(j));
               list.set(j, tmp);
            }
         }
      }

      return list;
   }

   /**
    * Removes, in place, every entry of picSize whose aspect ratio is not within 0.05 of some
    * supported preview ratio; 1280x720 (1.778) survives if any 16:9 preview exists, while
    * 1600x1200 (1.333) is dropped when no 4:3 preview does.
    */
   private void checkSupportedPictureSizeAtPreviewSize(List picSize) {
      List prevSize = this.mCamera.getParameters().getSupportedPreviewSizes();

      // Walking backwards keeps the indices of entries not yet visited valid after a remove.
      for(int pi = picSize.size() - 1; pi >= 0; --pi) {
         Camera.Size ps = (Camera.Size)picSize.get(pi);
         double pratio = (double)ps.width / (double)ps.height;
         boolean find = false;

         for(int ei = prevSize.size() - 1; ei >= 0; --ei) {
            Camera.Size es = (Camera.Size)prevSize.get(ei);
            double eratio = (double)es.width / (double)es.height;
            if(Math.abs(pratio - eratio) < 0.05D) {
               find = true;
               break;
            }
         }

         if(!find) {
            picSize.remove(pi);
            Log.e("OZViewer", "remove picture size : " + ps.width + ", " + ps.height);
         }
      }

   }

   /**
    * Gives the bitmap size of a shot as it will appear after rotation: a 1280x720 picture with
    * m_rotationResult 90 yields m_bmpWidth 720 and m_bmpHeight 1280.
    */
   public final void computeAllSize() {
      float height;
      if(this.m_rotationResult != 90 && this.m_rotationResult != 270) {
         this.m_bmpWidth = (float)this.mPictureSize.width;
         height = (float)this.mPictureSize.height;
      } else {
         this.m_bmpWidth = (float)this.mPictureSize.height;
         height = (float)this.mPictureSize.width;
      }

      this.m_bmpHeight = height;
   }

   /**
    * Mode 0 asks for flash off, 1 for on and 2 for auto; any other mode, or a mode the camera does
    * not list, leaves the current flash setting untouched.
    */
   private void doSetTorch(Camera.Parameters parameters, int mode) {
      String flashMode;
      switch(mode) {
      case 0:
         flashMode = this.findSettableValue(parameters.getSupportedFlashModes(), new String[]{"off"});
         break;
      case 1:
         flashMode = this.findSettableValue(parameters.getSupportedFlashModes(), new String[]{"on"});
         break;
      case 2:
         flashMode = this.findSettableValue(parameters.getSupportedFlashModes(), new String[]{"auto"});
         break;
      default:
         flashMode = null;
      }

      if(flashMode != null) {
         parameters.setFlashMode(flashMode);
      }

   }

   /**
    * Collects, in input order, the sizes whose width/height lies within 0.01 of ratio; for 1.333
    * it keeps 640x480 and 1600x1200 but not 1280x720.
    */
   private List findSameRatioSize(List sizes, float ratio) {
      ArrayList ret = new ArrayList();

      for(int i = 0; i < sizes.size(); ++i) {
         float tRatio = (float)((Camera.Size)sizes.get(i)).width / (float)((Camera.Size)sizes.get(i)).height;
         if(Math.abs(ratio - tRatio) < 0.01F) {
            ret.add(sizes.get(i));
         }
      }

      return ret;
   }

   /**
    * Returns the first candidate, in the order given, that the collection contains; a null
    * collection or no match yields null, which callers treat as leave the setting alone.
    */
   private String findSettableValue(Collection collection, String... values) {
      Log.i("OZViewer", "Supported values: " + collection);
      String result = null;
      if(collection != null) {
         String[] candidates = values;
         int length = values.length;

         for(int i = 0; i < length; ++i) {
            String value = candidates[i];
            if(collection.contains(value)) {
               result = value;
               break;
            }
         }
      }

      Log.i("OZViewer", "Settable value: " + result);
      return result;
   }

   private Camera.Size getOptimalPreviewSize(List supportedPreviewSizes) {
      return this.getOptimalPreviewSizeDefault(supportedPreviewSizes);
   }

   // Picks the preview size whose aspect ratio has the most matching picture sizes,
   // favouring ratios close to the screen's.
   private Camera.Size getOptimalPreviewSizeDefault(List sizeList) {
      // Screen dimensions are swapped when needed so sratio is the landscape ratio, at least 1,
      // matching how camera sizes are reported.
      int orgWidth = OZStorage.m_screenWidth;
      int orgHeight = OZStorage.m_screenHeight;
      if(orgHeight > orgWidth) {
         orgWidth = OZStorage.m_screenHeight;
         orgHeight = OZStorage.m_screenWidth;
      } else {
         orgWidth = OZStorage.m_screenWidth;
         orgHeight = OZStorage.m_screenHeight;
      }

      float sratio = (float)orgWidth / (float)orgHeight;
      List pictureSizeList = this.parameters == null?this.mCamera.getParameters().getSupportedPictureSizes():this.parameters.getSupportedPictureSizes();
      float[] ratios = new float[sizeList.size()];
      int[] counts = new int[sizeList.size()];
      int[] sizeListIndex = new int[sizeList.size()];
      int max_index = 0;
      int i = 0;
      int cnt = 0;

      // ratios, counts and sizeListIndex are indexed by cnt, one slot per distinct ratio; a
      // duplicate's ratio is written into slot cnt but overwritten by the next size because cnt is
      // not advanced.
      while(i < sizeList.size()) {
         ratios[cnt] = (float)((Camera.Size)sizeList.get(i)).width / (float)((Camera.Size)sizeList.get(i)).height;
         boolean dup = false;
         int j = 0;

         while(j < cnt) {
            if(Math.abs(ratios[j] - ratios[cnt]) < 0.01F) {
               dup = true;
               break;
            }

            ++j;
         }

         if(!dup) {
            // Scoring example: on a 1920x1080 screen (1.778), a 4:3 ratio matching 6 picture sizes
            // scores 6, while 16:9 matching 5 scores (int)(5 * 1.5) = 7 and wins.
            if(Math.abs(sratio - ratios[cnt]) < 0.2F) {
               counts[cnt] = (int)((float)this.findSameRatioSize(pictureSizeList, ratios[cnt]).size() * 1.5F);
            } else {
               counts[cnt] = this.findSameRatioSize(pictureSizeList, ratios[cnt]).size();
            }

            sizeListIndex[cnt] = i;
            // The strict comparison keeps the earliest ratio on ties, so slot 0 wins when every
            // count is zero.
            if(counts[cnt] > counts[max_index]) {
               max_index = cnt;
            }

            ++cnt;
         }

         ++i;
      }

      // An empty sizeList leaves sizeListIndex with length zero, so this lookup throws
      // ArrayIndexOutOfBoundsException.
      return (Camera.Size)sizeList.get(sizeListIndex[max_index]);
   }

   /**
    * True when cs comes before comp in ascending order: narrower, or equal width and shorter.
    */
   private boolean minSize(Camera.Size cs, Camera.Size comp) {
      return cs.width < comp.width?true:cs.width == comp.width && cs.height < comp.height;
   }

   /**
    * Queues a NoOpRunnable on this view's message queue, so it runs later on the UI thread.
    */
   public final void postCameraPicture() {
      this.post(new NoOpRunnable());
   }

   public final void stopPreview() {
      if(this.mCamera != null) {
         this.mCamera.stopPreview();
      }

   }

   /**
    * Returns the centred area, in rotated picture pixels, that lcSize's aspect ratio covers inside
    * picSize; lcSize is scaled by the smaller of the two axis factors so it fits within the
    * picture.
    */
   public Rect computeAllSize(Camera.Size picSize, Camera.Size lcSize) {
      float fPicW = (float)picSize.width;
      float fPicH = (float)picSize.height;
      float fLcW = (float)lcSize.width;
      float fLcH = (float)lcSize.height;
      if(this.m_rotationResult == 90 || this.m_rotationResult == 270) {
         float fLcPicH = fPicW;
         fPicW = fPicH;
         fPicH = fLcPicH;
         fLcPicH = fLcW;
         fLcW = fLcH;
         fLcH = fLcPicH;
      }

      // Example with rotation 0: picture 4000x3000 and lcSize 1920x1080 give fScale = min(2.083,
      // 2.778) = 2.083, so fLeft 0, fRight 4000, fTop (3000 - 2250) / 2 = 375 and fBottom 2625.
      float fScale = Math.min(fPicW / fLcW, fPicH / fLcH);
      Math.min(500.0F, 300.0F);
      float fLeft = (fPicW - fScale * fLcW) / 2.0F;
      float fRight = fPicW - fLeft;
      float fTop = (fPicH - fScale * fLcH) / 2.0F;
      float fBottom = fPicH - fTop;
      // Because fScale is the smaller factor, offsets go below zero only through float rounding;
      // such an edge is clamped to 0 and the opposite edge pulled in by the same amount.
      if(fLeft < 0.0F) {
         fRight += fLeft;
         fLeft = 0.0F;
      }

      if(fTop < 0.0F) {
         fBottom += fTop;
         fTop = 0.0F;
      }

      int thumbLeft = (int)fLeft;
      int thumbTop = (int)fTop;
      int thumbRight = (int)fRight;
      int thumbBottom = (int)fBottom;
      int _fPicW = (int)fPicW;
      int _fPicH = (int)fPicH;
      if(thumbLeft + thumbRight > _fPicW) {
         thumbRight = _fPicW - thumbLeft;
      }

      if(thumbTop + thumbBottom > _fPicH) {
         thumbBottom = _fPicH - thumbTop;
      }

      return new Rect(thumbLeft, thumbTop, thumbRight, thumbBottom);
   }

   /**
    * Opens the camera chosen by m_facingMode and derives m_rotationResult from the sensor
    * orientation and the current display rotation; on any failure it waits 100 ms and retries with
    * Camera.open().
    */
   public void createCamera() {
      this.mCameraInfo = null;
      Throwable e;
      int tmpUseBackFF = 0;

      try {
         OZCamera cam = new GingerbreadOZCamera();
         Camera fc = cam.open(this.m_facingMode == 0);
         this.mCamera = fc;
         this.mCameraInfo = cam.getCameraInfo();
         // Maps Display.getRotation() values 0 to 3 (Surface.ROTATION_0 to ROTATION_270) to
         // degrees.
         int rotation = ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getRotation();
         switch(rotation) {
         case 0:
            rotation = 0;
            break;
         case 1:
            rotation = 90;
            break;
         case 2:
            rotation = 180;
            break;
         case 3:
            rotation = 270;
            break;
         default:
            rotation = 0;
         }

         int dm = rotation;
         if(this.mCameraInfo != null) {
            tmpUseBackFF = this.mCameraInfo.orientation;
         } else if(this.isLandscapeTop(this.getContext())) {
            tmpUseBackFF = 0;
         } else {
            tmpUseBackFF = 90;
         }

         // Front-facing cameras (facing 1) are mirrored, so the sum is negated: orientation 270 at
         // display 0 gives 270, then (360 - 270) % 360 = 90. A back camera with orientation 90 at
         // display 90 gives (90 - 90 + 360) % 360 = 0.
         if(this.mCameraInfo != null && this.mCameraInfo.facing == 1) {
            int result = (dm + tmpUseBackFF) % 360;
            result = (360 - result) % 360;
            this.m_rotationResult = result;
         } else {
            this.m_rotationResult = (tmpUseBackFF - dm + 360) % 360;
         }

         // Reached only when the first open succeeds, so m_beepManager stays null when the retry
         // path is taken.
         this.m_beepManager = new BeepManager((Activity)this.getContext());
         return;
      } catch (Throwable openError) {
         e = openError;
      }

      // The retry path does not recompute m_rotationResult and clears mCameraInfo, so
      // surfaceChanged later falls back to isLandscapeTop for the sensor orientation.
      Log.d("OZViewer", "Camera open retry.");

      try {
         Thread.sleep(100L);
         this.mCamera = Camera.open();
      } catch (Throwable retryError) {
         // The log reports the first open's error, not retryError.
         Log.d("OZViewer", "Camera open error:" + e.getLocalizedMessage(), e);
         this.mCamera = null;
      } finally {
         this.mCameraInfo = null;
      }
   }

   /**
    * Decides whether to treat the sensor as orientation 0 rather than 90 when no CameraInfo is
    * available. An entry in OZStorage.DEVICE_CAMERA_POSITION_PRIORITY, matched case-insensitively
    * against Build.DEVICE or Build.MODEL, decides first.
    */
   public boolean isLandscapeTop(Context context) {
      if(OZStorage.DEVICE_CAMERA_POSITION_PRIORITY != null && OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.size() > 0) {
         for(String device : (Set<String>)OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.keySet()) {
            if(Build.DEVICE.equalsIgnoreCase(device) || Build.MODEL.equalsIgnoreCase(device)) {
               return OZStorage.CAMERA_POSITION_LANDSCAPE_TOP == ((Integer)OZStorage.DEVICE_CAMERA_POSITION_PRIORITY.get(device)).intValue();
            }
         }
      }

      boolean isForce7Inch = false;
      boolean isForce10Inch = false;
      // Masking screenLayout with 15 (SCREENLAYOUT_SIZE_MASK) gives the size class: 4 is xlarge
      // and 3 is large.
      if((context.getResources().getConfiguration().screenLayout & 15) == 4) {
         isForce10Inch = true;
      }

      if((context.getResources().getConfiguration().screenLayout & 15) == 3) {
         isForce7Inch = true;
      }

      // Large or xlarge screens count as landscape-top unless the device or model name starts with
      // one of the listed prefixes; every other screen counts as orientation 90.
      return !Build.DEVICE.toUpperCase().startsWith("SHW-M180") && !Build.MODEL.toUpperCase().startsWith("SHW-M180") && !Build.DEVICE.toUpperCase().startsWith("SHW-M500") && !Build.MODEL.toUpperCase().startsWith("SHW-M500") && !Build.DEVICE.toUpperCase().startsWith("NEXUS 7") && !Build.MODEL.toUpperCase().startsWith("NEXUS 7") && !Build.DEVICE.toUpperCase().startsWith("NEXUS 9") && !Build.MODEL.toUpperCase().startsWith("NEXUS 9") && !Build.DEVICE.toUpperCase().startsWith("SM-T330") && !Build.MODEL.toUpperCase().startsWith("SM-T330") && !Build.DEVICE.toUpperCase().startsWith("SM-T330K") && !Build.MODEL.toUpperCase().startsWith("SM-T330K") && !Build.DEVICE.toUpperCase().startsWith("SM-T330L") && !Build.MODEL.toUpperCase().startsWith("SM-T330L") && !Build.DEVICE.toUpperCase().startsWith("SM-T550") && !Build.MODEL.toUpperCase().startsWith("SM-T550") && !Build.DEVICE.toUpperCase().startsWith("SM-P550") && !Build.MODEL.toUpperCase().startsWith("SM-P550") && !Build.DEVICE.toUpperCase().startsWith("SM-P555") && !Build.MODEL.toUpperCase().startsWith("SM-P555") && !Build.DEVICE.toUpperCase().startsWith("SM-T700") && !Build.MODEL.toUpperCase().startsWith("SM-T700") && !Build.DEVICE.toUpperCase().startsWith("SM-T705") && !Build.MODEL.toUpperCase().startsWith("SM-T705") && (isForce10Inch || isForce7Inch);
   }

   /**
    * Records the bounds, then on a change sizes the first child to cover the whole view while
    * keeping the preview's aspect ratio, anchored at the top-left so any overflow runs off the
    * right or bottom edge.
    */
   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      this.m_left = left;
      this.m_top = top;
      this.m_right = right;
      this.m_bottom = bottom;
      if(changed) {
         if(this.getChildCount() <= 0) {
            return;
         }

         View child = this.getChildAt(0);
         float width = (float)(right - left);
         float height = (float)(bottom - top);
         this.previewWidth = (int)width;
         this.previewHeight = (int)height;
         if(this.mSupportedPreviewSizes != null && this.mPreviewSize == null) {
            this.mPreviewSize = this.getOptimalPreviewSize(this.mSupportedPreviewSizes);
         }

         // Preview sizes are reported in landscape, so for a portrait view their width and height
         // are swapped to match.
         if(this.mPreviewSize != null) {
            if(this.previewWidth < this.previewHeight) {
               this.previewWidth = this.mPreviewSize.height;
               this.previewHeight = this.mPreviewSize.width;
            } else {
               this.previewWidth = this.mPreviewSize.width;
               this.previewHeight = this.mPreviewSize.height;
            }
         }

         // Comparing cross products avoids division and picks the larger scale: a 1080x1800 view
         // with a 720x1280 preview gives 1080*1280 > 1800*720, so the child is 1080x1920 and
         // overflows the height by 120.
         if(width * (float)this.previewHeight > height * (float)this.previewWidth) {
            this.scaledChildWidth = width;
            this.scaledChildHeight = width * (float)this.previewHeight / (float)this.previewWidth;
         } else {
            this.scaledChildWidth = height * (float)this.previewWidth / (float)this.previewHeight;
            this.scaledChildHeight = height;
         }

         child.layout(0, 0, (int)this.scaledChildWidth, (int)this.scaledChildHeight);
         this.setMeasuredDimension((int)this.scaledChildWidth, (int)this.scaledChildHeight);
      }

   }

   /**
    * Detaches the SurfaceView and releases the camera; with mSupportedPreviewSizes and
    * mPreviewSize cleared, a later layout pass picks no preview size.
    */
   public void removeAllObject() {
      if(this.mSurfaceView != null) {
         this.removeView(this.mSurfaceView);
      }

      this.mSurfaceView = null;
      this.mHolder = null;
      this.mPreviewSize = null;
      this.mSupportedPreviewSizes = null;
      if(this.mCamera != null) {
         this.mCamera.release();
      }

      this.mCamera = null;
   }

   public void setConfirmBtnOnClickListener(OZButton view, Dialog dialog) {
       view.setOnClickListener(new ShowEditableImageClickListener(this, dialog));
   }

   public void setShooBtnOnClickListener(OZButton view) {
      view.setOnClickListener(new ShootBtnClickListener(this));
   }

   public void startCameraPreview() {
      if(this.mCamera == null) {
         return;
      }

      if(this.mCamera != null) {
         this.startPreview(this.mCamera);
      }
   }

   /**
    * Tries startPreview twice; a second failure is only logged, with the first attempt's message,
    * and callers get no signal of it.
    */
   public void startPreview(Camera mCamera) {
      try {
         mCamera.startPreview();
      } catch (Throwable e) {
         Log.d("OZViewer", "Camera is start preview error. one more retry :" + e.getLocalizedMessage());

         try {
            mCamera.startPreview();
         } catch (Throwable retryError) {
            Log.e("OZViewer", "Camera is start preview error : :" + e.getLocalizedMessage());
         }
      }

   }

   /**
    * Runs after surfaceCreated and whenever the surface size changes; it recomputes rotation,
    * picks sizes and applies every parameter in one setParameters call before starting the
    * preview.
    */
   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
      if(this.mCamera != null) {
         Camera.Parameters tmpParameters = this.mCamera.getParameters();
         this.parameters = tmpParameters;
         int rotation = ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getRotation();
         int result = 0;
         switch(rotation) {
         case 0:
            result = 0;
            break;
         case 1:
            result = 90;
            break;
         case 2:
            result = 180;
            break;
         case 3:
            result = 270;
         }

         int orientation = 0;
         if(this.mCameraInfo != null) {
            orientation = this.mCameraInfo.orientation;
         } else if(this.isLandscapeTop(this.getContext())) {
            orientation = 0;
         } else {
            orientation = 90;
         }

         if(this.mCameraInfo != null && this.mCameraInfo.facing == 1) {
            int displayResult = (orientation + result) % 360;
            displayResult = (360 - displayResult) % 360;
            this.m_rotationResult = displayResult;
         } else {
            this.m_rotationResult = (orientation - result + 360) % 360;
         }

         this.mCamera.setDisplayOrientation(this.m_rotationResult);
         // Normally already chosen by onLayout; this covers a surface change arriving before a
         // layout pass.
         if(this.mPreviewSize == null) {
            this.mPreviewSize = this.getOptimalPreviewSize(this.mSupportedPreviewSizes);
         }

         // Picture sizes are filtered to ratios some preview size shares and sorted largest first,
         // so the scan below starts at the small end.
         List mSizes = this.mCamera.getParameters().getSupportedPictureSizes();
         this.checkSupportedPictureSizeAtPreviewSize(mSizes);
         mSizes = this.bubble_sort(mSizes, mSizes.size());

         // Smallest picture size of at least 1280x720 pixels, else the largest one.
         Camera.Size pictureSize = null;
         for(int i = mSizes.size() - 1; i >= 0; --i) {
            if(((Camera.Size)mSizes.get(i)).width * ((Camera.Size)mSizes.get(i)).height >= 921600) {
               pictureSize = (Camera.Size)mSizes.get(i);
               break;
            }
         }

         // mSizes runs largest first, so index 0 is the largest size; an empty list after
         // filtering makes get(0) throw.
         if(pictureSize == null) {
            pictureSize = (Camera.Size)mSizes.get(0);
         }

         this.mPictureSize = pictureSize;
         this.parameters.setPictureSize(this.mPictureSize.width, this.mPictureSize.height);
         this.parameters.setPreviewSize(this.mPreviewSize.width, this.mPreviewSize.height);
         String focusMode = this.findSettableValue(this.parameters.getSupportedFocusModes(), new String[]{"auto"});
         if(focusMode != null) {
            this.parameters.setFocusMode(focusMode);
         }

         this.doSetTorch(this.parameters, 2);
         Log.d("OZViewer", "selectPreviewSize(" + this.mPreviewSize.width + "," + this.mPreviewSize.height + ") selectPictureSize(" + this.mPictureSize.width + "," + this.mPictureSize.height + ")");
         // Lets onLayout resize the SurfaceView from the preview size chosen here.
         this.requestLayout();
         this.pictureWidth = this.mPictureSize.width;
         this.pictureHeight = this.mPictureSize.height;
         this.pictureRatioW = (float)this.mPictureSize.width / (float)this.mPreviewSize.width;
         this.pictureRatioH = (float)this.mPictureSize.height / (float)this.mPreviewSize.height;
         // Parameters are applied only after every field is set and before the preview starts.
         this.mCamera.setParameters(this.parameters);
         this.startCameraPreview();
      }

   }

   /**
    * Binds the camera to the new surface; an IOException is logged and otherwise ignored.
    */
   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      try {
         if(this.mCamera != null) {
            this.mCamera.setPreviewDisplay(holder);
         }
      } catch (IOException e) {
         Log.e("OZViewer", "IOException caused by setPreviewDisplay()", e);
      }

   }

   /**
    * Only stops the preview; the camera stays open until removeAllObject releases it.
    */
   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      if(this.mCamera != null) {
         this.mCamera.stopPreview();
      }

   }
}

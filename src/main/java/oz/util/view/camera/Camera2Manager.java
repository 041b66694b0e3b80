/*
 * Opens the camera on a background HandlerThread once the view's TextureView has a surface. One
 * repeating preview request feeds both that texture and a 1280x720 YUV ImageReader. Opening is a
 * chain of callbacks: open() asks for the device, onOpened builds a session over both surfaces,
 * and onConfigured starts the request with the flash settings. onPause tears all of it down, and
 * changes of flash or camera restart through onPause and onResume. The callbacks check mRunning so
 * that ones arriving after a pause do not revive the camera.
 */
package oz.util.view.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import java.util.Arrays;

/**
 * Runs the camera for a CameraView through camera2: the preview on the view's texture, and YUV
 * frames that go to the view's preview listener while it wants them, or to its picture listener
 * once a picture is asked for. Facing 0 is the back camera, 1 the front one; flash 0 is off, 1 on,
 * 2 automatic.
 */
public class Camera2Manager implements TextureView.SurfaceTextureListener, ImageReader.OnImageAvailableListener {
    /**
     * Buffer size for both the preview texture and the reader.
     */
    private static final int FRAME_WIDTH = 1280;
    private static final int FRAME_HEIGHT = 720;

    /**
     * Told when the camera is open, so the view can lay itself out for the device's rotation.
     */
    public interface OnCamera2ManagerListener {
        void callUpdateRotation();
    }

    private final CameraView mView;
    private final CameraManager mManager;
    private OnCamera2ManagerListener mListener;
    private int mFacing;
    private int mFlashMode;
    private boolean mRunning;
    private boolean mTakePicture;
    private String mCameraId;
    private HandlerThread mThread;
    private Handler mHandler;
    private CameraDevice mDevice;
    private CameraCaptureSession mSession;
    private ImageReader mReader;
    private Surface mPreview;

    public Camera2Manager(CameraView view) {
        mView = view;
        mManager = (CameraManager) view.getContext().getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Takes effect at the next open; 1 selects the front lens and any other value the back lens.
     */
    public void setCameraID(int facing) {
        mFacing = facing;
    }

    public void setFlashMode(int flashMode) {
        mFlashMode = flashMode;
    }

    public void setCamera2ManagerListener(OnCamera2ManagerListener listener) {
        mListener = listener;
    }

    public boolean isRunningCamera() {
        return mRunning;
    }

    /**
     * Counts every camera whatever its facing; 0 when the list cannot be read.
     */
    public int getIDCount() {
        try {
            return mManager.getCameraIdList().length;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the first camera with the wanted facing, else the first camera of any facing, else
     * null. Example: with facing 1 on a device that has only a back camera, that back camera is
     * returned.
     */
    private String findCameraId() throws CameraAccessException {
        int lens = mFacing == 1 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        String[] ids = mManager.getCameraIdList();
        for (String id : ids) {
            Integer facing = mManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == lens)
                return id;
        }
        return ids.length > 0 ? ids[0] : null;
    }

    public boolean isAbleFlash() {
        try {
            // Uses the open camera if there is one, else the camera that would be chosen now. A
            // missing flash entry counts as no flash.
            String id = mCameraId != null ? mCameraId : findCameraId();
            Boolean flash = id == null ? null : mManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            return flash != null && flash;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each resume creates a new HandlerThread, so onPause must run between two resumes. When the
     * texture is not ready, opening waits for onSurfaceTextureAvailable.
     */
    public void onResume() {
        mRunning = true;
        mThread = new HandlerThread("Camera2Manager");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        if (mView.mCameraSurfaceView.isAvailable())
            open();
        else
            mView.mCameraSurfaceView.setSurfaceTextureListener(this);
    }

    public void onPause() {
        // Cleared first so callbacks still queued see false: DeviceCallback closes a late device
        // and SessionCallback skips a late session.
        mRunning = false;
        if (mSession != null)
            mSession.close();
        if (mDevice != null)
            mDevice.close();
        if (mReader != null)
            mReader.close();
        if (mPreview != null)
            mPreview.release();
        mPreview = null;
        mSession = null;
        mDevice = null;
        mReader = null;
        // quitSafely lets messages already due run before the thread ends.
        if (mThread != null)
            mThread.quitSafely();
        mThread = null;
    }

    private void open() {
        try {
            mCameraId = findCameraId();
            if (mCameraId == null)
                return;
            // Images passed to the view are not closed here, so they count against this limit of 2
            // until the view closes them.
            mReader = ImageReader.newInstance(FRAME_WIDTH, FRAME_HEIGHT, ImageFormat.YUV_420_888, 2);
            mReader.setOnImageAvailableListener(this, mHandler);
            // Device events, session events and new images are all delivered on mHandler's thread.
            mManager.openCamera(mCameraId, new DeviceCallback(this), mHandler);
        } catch (Exception e) {
            CameraUtil.d("open camera : " + e);
            // String.valueOf turns a null message into the text "null", so the view always gets a
            // string.
            mView.onTakePictureFailed(String.valueOf(e.getMessage()));
        }
    }

    private void onOpened(CameraDevice device) {
        mDevice = device;
        try {
            SurfaceTexture texture = mView.mCameraSurfaceView.getSurfaceTexture();
            texture.setDefaultBufferSize(FRAME_WIDTH, FRAME_HEIGHT);
            Surface preview = new Surface(texture);
            mPreview = preview;
            device.createCaptureSession(Arrays.asList(preview, mReader.getSurface()), new SessionCallback(this, preview), mHandler);
        } catch (Exception e) {
            CameraUtil.d("preview session : " + e);
            mView.onTakePictureFailed(String.valueOf(e.getMessage()));
        }
        // Runs even when building the session failed.
        if (mListener != null)
            mListener.callUpdateRotation();
    }

    private void onConfigured(CameraCaptureSession session, Surface preview) {
        mSession = session;
        try {
            CaptureRequest.Builder request = mDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(preview);
            // The reader is a target too, so every preview frame also reaches onImageAvailable.
            request.addTarget(mReader.getSurface());
            // Flash 1 keeps the torch lit during the preview, 2 lets auto exposure fire the flash,
            // and any other value turns it off.
            if (mFlashMode == 1) {
                request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else if (mFlashMode == 2) {
                request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            } else {
                request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            session.setRepeatingRequest(request.build(), null, mHandler);
        } catch (Exception e) {
            CameraUtil.d("preview request : " + e);
            mView.onTakePictureFailed(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Applies the flash mode set last.
     */
    public void swtichFlash() {
        // The restart rebuilds the request from mFlashMode. When the camera is not running, the
        // mode waits for the next open.
        if (mRunning && mDevice != null) {
            onPause();
            onResume();
        }
    }

    /**
     * Turns to the other camera.
     *
     * @return the facing now used
     */
    public int switchCamera() {
        // 1 becomes 0, and any other value becomes 1.
        mFacing = mFacing == 1 ? 0 : 1;
        if (mRunning) {
            onPause();
            onResume();
        }
        return mFacing;
    }

    /**
     * The next frame goes to the view's picture listener.
     */
    public void takePicture() {
        // The flag stays set until a frame arrives while the view needs a picture.
        mTakePicture = true;
    }

    /**
     * How far a frame must turn to stand upright for the device as it is held.
     */
    private int getFrameRotation() {
        try {
            Integer sensor = mManager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Rounds the device orientation to the nearest quarter turn, e.g. 130 gives 175/90*90
            // = 90 and 350 gives 360 % 360 = 0. Front: sensor 270 and device 90 give
            // (270-90+360)%360 = 180. Back: sensor 90 and device 90 give 180.
            int device = ((mView.mCurrentOrientation + 45) / 90 * 90) % 360;
            int rotation = sensor == null ? 0 : sensor;
            return mFacing == 1 ? (rotation - device + 360) % 360 : (rotation + device) % 360;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Skips older queued frames; null when no new one is waiting.
        Image image = reader.acquireLatestImage();
        if (image == null)
            return;
        // A picture request takes precedence over preview delivery. Frames nobody wants are closed
        // at once so the reader's two slots become free again.
        if (mTakePicture && mView.needTakePicture()) {
            mTakePicture = false;
            mView.OnTakePicture(image, getFrameRotation());
        } else if (mView.isUsePreviewListener() && mView.needNextCameraFrame()) {
            mView.OnCameraPreview(image, getFrameRotation());
        } else {
            image.close();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Opens only while resumed and not already open.
        if (mRunning && mDevice == null)
            open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private static final class DeviceCallback extends CameraDevice.StateCallback {
        private final Camera2Manager owner;

        DeviceCallback(Camera2Manager owner) {
            this.owner = owner;
        }

        @Override
        public void onOpened(CameraDevice camera) {
            // A device that opens after onPause is closed at once, since nothing else holds it.
            if (owner.mRunning)
                owner.onOpened(camera);
            else
                camera.close();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // The device is closed and the view is told the error code; a disconnect above only
            // closes it.
            camera.close();
            owner.mView.onTakePictureFailed("camera error " + error);
        }
    }

    private static final class SessionCallback extends CameraCaptureSession.StateCallback {
        private final Camera2Manager owner;
        private final Surface preview;

        SessionCallback(Camera2Manager owner, Surface preview) {
            this.owner = owner;
            this.preview = preview;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // A session configured after onPause is not used, so no request is made on the closed
            // device.
            if (owner.mRunning)
                owner.onConfigured(session, preview);
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            owner.mView.onTakePictureFailed("camera session failed");
        }
    }
}

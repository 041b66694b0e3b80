package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import oz.util.OZButton;

/** Image inputs on the page: the picker takes a picture from the gallery or the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageInputsTest {
    private final ViewerPage viewer = new ViewerPage();

    @Test
    public void aPictureFromTheGalleryBecomesThePickersImage() {
        ICImagePickerWnd picker = viewer.place(new ICImagePickerWnd(viewer.activity), 100, 100, 300, 300);

        // The renderer reads the picture the gallery gave back (request 13001) and hands it on.
        picker.setBitmapActivityResult(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), "picked");
        ViewerPage.idle();
        ShadowDialog.getLatestDialog().findViewById(4).performClick();

        assertTrue(Integer.parseInt(handed(ICImagePickerWnd.class, "nativeUpdateImagePickerBitmap")) > 0);
    }

    @Test
    public void aPictureFromTheCameraGoesToTheRenderer() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Frames wait for the looper: the page's zoom animation would otherwise draw without end.
        ShadowChoreographer.setPaused(true);
        ICImagePickerWnd picker = new ICImagePickerWnd(viewer.activity);
        picker.setIsEform(true);
        viewer.place(picker, 100, 100, 300, 300);

        viewer.tap(200, 200);
        // Robolectric draws nothing, so the page's zoom animation runs to its end here.
        Animation zoom = viewer.page.getAnimation();
        zoom.initialize(viewer.page.getWidth(), viewer.page.getHeight(), viewer.mainFrame.getWidth(), viewer.mainFrame.getHeight());
        long t = AnimationUtils.currentAnimationTimeMillis();
        zoom.getTransformation(t, new Transformation());
        zoom.getTransformation(t + 300, new Transformation());
        ViewerPage.idle();
        // The camera window's preview surface appears.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(picker.mPreview.mSurfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        surface.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 240);

        for (OZButton button : new OZButton[]{picker.OZButton1, picker.OZButton2, picker.OZButton3, picker.OZButton4}) {
            if (button != null && "shutter".equals(button.getContentDescription())) {
                button.performClick();
            }
        }
        shadowOf(picker.mCamera).invokeAutoFocusCallback(true, picker.mCamera);
        // The focused camera was asked for a picture; Robolectric's camera takes none, so the
        // JPEG goes to the callback the picker handed it, as the device would send it.
        Field jpegCallback = Camera.class.getDeclaredField("mJpegCallback");
        jpegCallback.setAccessible(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((Camera.PictureCallback) jpegCallback.get(picker.mCamera)).onPictureTaken(jpeg.toByteArray(), picker.mCamera);

        assertEquals(String.valueOf(jpeg.size()), handed(ICImagePickerWnd.class, "nativeCameraPicture"));
    }
}

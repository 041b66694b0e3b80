/*
 * Drives ImageIDView and ImageSealView on a Robolectric activity whose package manager shadow
 * decides whether a camera exists and whether CAMERA is granted. A click on each view's mImageView
 * starts the flow, and the tests then read the view's mDialog and mCameraView fields directly.
 * Results come back through listener callbacks that store the delivered bitmap in taken or set
 * stopped. Recognised frames are delivered by running the camera package's runnables by hand.
 */
package oz.util.view.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import camera.IDPreviewShowRunnable;
import camera.SealPictureDeliverTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

/** ID card and seal capture: the camera dialog opens only with a camera and its permission, and a recognised frame becomes the picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageIDViewTest {
    /**
     * Set by OnTakePicture; tests compare it by identity with the bitmap they delivered.
     */
    private Bitmap taken;
    /**
     * Set once OnStopSpeech is called.
     */
    private boolean stopped;

    /**
     * Never forces a shot, answers 0 for every preview frame and allows clicks.
     */
    private final ImageIDView.OnIDListener idListener = new ImageIDView.OnIDListener() {
        @Override public boolean getForceShoot() { return false; }
        @Override public int OnTakePreview(DFImageRecognitionData data) { return 0; }
        @Override public boolean isEnableOnClick() { return true; }
        @Override public void OnStopSpeech() { stopped = true; }
        @Override public void OnTakePicture(Bitmap bitmap) { taken = bitmap; }
        @Override public void OnCancel(int errorCode) { }
    };

    /**
     * The CAMERA permission is always granted here; only the camera feature varies.
     */
    private Activity activityWithCamera(boolean camera) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return activity;
    }

    @Test
    public void withoutACameraNoDialogOpens() {
        ImageIDView view = new ImageIDView(activityWithCamera(false));
        view.setOnIDListener(idListener);

        view.mImageView.performClick();

        // The speech stop still happens even though no dialog opens.
        assertTrue(stopped);
        assertNull(view.mDialog);
    }

    @Test
    public void aCameraPermissionGrantedAfterTheFirstClickOpensTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ImageIDView view = new ImageIDView(activity);
        view.setOnIDListener(idListener);
        view.mImageView.performClick();
        // Without the permission, the first click opens no dialog.
        assertNull(view.mDialog);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view.mImageView.performClick();
        // Idling lets the dialog show before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.mDialog.isShowing());
    }

    @Test
    public void theIDCardDialogForcesAShotAndHandsTheRecognisedCardOn() {
        ImageIDView view = new ImageIDView(activityWithCamera(true));
        view.setOnIDListener(idListener);

        view.mImageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.mDialog.isShowing());
        // The ID card flow uses CameraBoxImageIDView as its guide box.
        assertTrue(view.mCameraView.getBoxView() instanceof CameraBoxImageIDView);

        // Clicking the view with this id sets mIsForceShutter to 1.
        view.mCameraView.findViewById(0x0FFF1000).performClick();
        assertEquals(1, view.mIsForceShutter);

        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.RGB_565);
        ImageIDView.IDPreviewListener preview = new ImageIDView.IDPreviewListener(view);
        // A non-null placeholder, so the test can see delivery clear it.
        preview.__wait = new Object();
        // Runs on the test thread, in place of the camera's own delivery.
        new IDPreviewShowRunnable(preview, card).run();

        // The same bitmap instance reaches the listener, the dialog field is cleared, and so is
        // __wait.
        assertSame(card, taken);
        assertNull(view.mDialog);
        assertNull(preview.__wait);
    }

    @Test
    public void theSealDialogHasNoShotAndHandsTheRecognisedSealOn() {
        ImageSealView view = new ImageSealView(activityWithCamera(true));
        view.setOnTakePictureListener(new ImageSealView.OnSealListener() {
            @Override public int OnTakePreview(DFImageRecognitionData data) { return 0; }
            @Override public boolean isEnableOnClick() { return true; }
            @Override public void OnStopSpeech() { }
            @Override public void OnTakePicture(Bitmap bitmap) { taken = bitmap; }
            @Override public void OnCancel(int errorCode) { }
        });

        view.mImageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.mCameraView.getBoxView() instanceof CameraBoxImageSealView);
        // The seal camera view has a view with the same id, but it is not shown.
        assertFalse(view.mCameraView.findViewById(0x0FFF1000).isShown());

        Bitmap seal = Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565);
        // The seal is delivered by SealPictureDeliverTask, run by hand like the ID card runnable.
        new SealPictureDeliverTask(new ImageSealView.SealPreviewListener(view), seal).run();

        assertSame(seal, taken);
        assertNull(view.mDialog);
    }
}

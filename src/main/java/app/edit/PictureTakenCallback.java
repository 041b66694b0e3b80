/*
 * Receives captured image bytes from the camera and stops the preview. When m_facingMode is 1, it
 * mirrors the image horizontally. It then stores the decoded bitmap on the camera view, sets
 * m_mode to 1002 and plays the beep. postCameraPicture runs whether or not data arrived.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import oz.viewer.ui.edit.AEditableCameraView;

public final class PictureTakenCallback implements Camera.PictureCallback {
    public final AEditableCameraView view;

    public PictureTakenCallback(AEditableCameraView cameraView) {
        this.view = cameraView;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        this.view.stopPreview();
        if (data != null) {
            this.view.computeAllSize();
            if (this.view.m_facingMode == 1) {
                // Mirror the image horizontally for this facing mode
                Matrix matrix = new Matrix();
                Bitmap original = BitmapFactory.decodeByteArray(data, 0, data.length);
                int width = original.getWidth();
                int height = original.getHeight();
                Matrix mirror = new Matrix();
                // This matrix negates x, flipping the image left to right. With the filtered
                // createBitmap call the result keeps the original width and height.
                mirror.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                matrix.postConcat(mirror);
                Bitmap mirrored = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
                original.recycle();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encoding at JPEG quality 100 puts the mirrored image back into byte form, so
                // the decode below handles both cases the same way.
                mirrored.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                data = stream.toByteArray();
            }
            Log.e("data", data.toString());
            this.view.m_mode = 1002;
            this.view.m_beepManager.playBeepSoundAndVibrate();
            this.view.m_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        // Runs even when data is null, so the view hears about every capture.
        this.view.postCameraPicture();
    }
}

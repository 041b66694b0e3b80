/*
 * Takes the captured image bytes from a camera picture and hands them, with crop and size values,
 * to the image picker's native handler. The picker's camera type picks the path. Type 0 computes
 * full sizes and mirrors front-camera pictures first. Types 99, 4 and 7 compute a centered size,
 * make it square for type 4, and then either restart the preview or finish the capture. Both paths
 * consume one-shot flags on the picker and skip the native call when the final size is zero.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerPictureCallback implements Camera.PictureCallback {
    public final ICImagePickerWnd picker;

    public ImagePickerPictureCallback(ICImagePickerWnd picker) {
        this.picker = picker;
    }

    @Override
    public final void onPictureTaken(byte[] byByteArray, Camera camera) {
        // The preview is stopped before any branch, so this happens for every camera type, even
        // when the bytes are null.
        picker.stopPreview();
        if (picker.getCameraType() == 0) {
            if (byByteArray != null) {
                // Later steps read mPreview.rotationResult, so with no preview the method logs and
                // returns here, also skipping postCameraPicture.
                if (picker.mPreview == null) {
                    Log.d("OZViewer", "camera main thread is busy.");
                    return;
                } else {
                    // Bounds are saved before computeAllSize so the native call gets the component
                    // size as it stood at capture, even if that call updates these fields.
                    float right = picker.m_right;
                    float left = picker.m_left;
                    float bottom = picker.m_bottom;
                    float top = picker.m_top;
                    // data starts as the raw bytes and is replaced only by the mirrored copy for
                    // the front camera.
                    byte[] data = byByteArray;
                    picker.computeAllSize();
                    int focusedOnce;

                    if (picker.m_facingMode == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        Matrix matrix = new Matrix();
                        Bitmap bmpPicture = BitmapFactory.decodeByteArray(byByteArray, 0, byByteArray.length);
                        int width = bmpPicture.getWidth();
                        int height = bmpPicture.getHeight();

                        Matrix flip = new Matrix();
                        // Row-major 3x3 values with -1 as the x scale, so a point (x, y) maps to
                        // (-x, y).
                        float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
                        flip.setValues(mirrorY);

                        // Create a new Matrix & set a scale of (-1, 1) that is flipping around Y axis.
                        matrix.postConcat(flip);
                        // createBitmap keeps the mirrored result inside the same width and height;
                        // filter true smooths the resampling.
                        Bitmap resizedBitmap = Bitmap.createBitmap(bmpPicture, 0, 0, width, height, matrix, true);
                        bmpPicture.recycle();
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
                        data = bs.toByteArray();
                    }

                    Log.d("OZViewer", String.format("img width, height(%d, %d), comp width, height(%d, %d), rotation, x, y, finalWidth, finalHeight (%d, %d, %d, %d, %d)",
                            (int) picker.bmpWidth, (int) picker.bmpHeight, (int) (picker.m_right - picker.m_left), (int) (picker.m_bottom - picker.m_top), picker.mPreview.rotationResult, picker.__x, picker.__y, picker.__finalWidth, picker.__finalHeight));

                    // The once-focused flag is consumed: its value is passed with this capture and
                    // reset to 0, so only one picture reports 1.
                    if ((focusedOnce = picker.m_isOnceFocused) == 1)
                        picker.m_isOnceFocused = 0;

                    // A zero final width or height skips the native call and only logs; repaint
                    // below still runs.
                    if (picker.__finalWidth != 0 && picker.__finalHeight != 0)
                        picker.nativeCameraPicture(data
                                , (int) picker.bmpWidth
                                , (int) picker.bmpHeight
                                , picker.__x
                                , picker.__y
                                , picker.__finalWidth
                                , picker.__finalHeight
                                , (int) (right - left)
                                , (int) (bottom - top)
                                , picker.mPreview.rotationResult
                                , picker.getCameraType()
                                , picker.m_isFocused
                                , focusedOnce
                                , true);

                    else Log.e("OZViewer", "component size is zero");

                    picker.repaint();
                }
            }
        } else if (picker.getCameraType() == 99 || picker.getCameraType() == 4 || picker.getCameraType() == 7) {
            if (byByteArray != null) {
                if (picker.mPreview == null) {
                    Log.d("OZViewer", "camera main thread is busy.");
                    return;
                } else {

                    // The previous capture bitmap is released and cleared before new bytes are
                    // handed on.
                    if (picker.bitmap != null)
                        picker.bitmap.recycle();
                    picker.bitmap = null;
                    float w = picker.m_right - picker.m_left;
                    float h = picker.m_bottom - picker.m_top;

                    // 모드 4일 경우 제일 작은 값에 맞춘다.
                    if (picker.getCameraType() == 4) {
                        // For example, w 300 and h 200 both become 200; equal sides are left as
                        // they are.
                        if (w > h) {
                            w = h;
                        } else if (w < h) {
                            h = w;
                        }
                    }

                    // Unlike type 0, this path uses computeCenterSize and passes the raw bytes
                    // without mirroring.
                    picker.computeCenterSize();
                    Log.d("OZViewer", String.format("img width, height(%d, %d), comp width, height(%d, %d), rotation, x, y, finalWidth, finalHeight (%d, %d, %d, %d, %d)",
                            (int) picker.bmpWidth, (int) picker.bmpHeight, (int) (picker.m_right - picker.m_left), (int) (picker.m_bottom - picker.m_top), picker.mPreview.rotationResult, picker.__x, picker.__y, picker.__finalWidth, picker.__finalHeight));

                    int focusedOnce = picker.m_isOnceFocused;
                    if (focusedOnce == 1) {
                        picker.m_isOnceFocused = 0;
                    }

                    // The shutter flag is read and cleared so one press affects only this capture;
                    // it decides below whether the capture finishes or the preview restarts.
                    boolean isShutter = picker.isUserShutterClicking;
                    if (isShutter)
                        picker.isUserShutterClicking = false;

                    if (picker.__finalWidth != 0 && picker.__finalHeight != 0)
                        picker.nativeCameraPicture(byByteArray, (int) picker.bmpWidth, (int) picker.bmpHeight
                                , picker.__x, picker.__y, picker.__finalWidth, picker.__finalHeight, (int) w, (int) h, picker.mPreview.rotationResult
                                , picker.getCameraType(), picker.m_isFocused, focusedOnce, isShutter);

                    else Log.e("OZViewer", "component size is zero");


                    if (picker.preview_bitmap != null)
                        picker.preview_bitmap.recycle();
                    picker.preview_bitmap = null;

                    // Without a shutter press, a capture while m_pictureSuccess is false restarts
                    // the preview, sets that flag and returns, skipping repaint and
                    // postCameraPicture.
                    if (!isShutter && !picker.m_pictureSuccess) {
                        picker.startCameraPreview(false);
                        picker.m_pictureSuccess = true;
                        picker.isClickFlag = true;
                        picker.onShutter = false;
                        return;
                    } else {
                        // A capture without a shutter press after an earlier success beeps and
                        // vibrates, when a beep manager exists.
                        if (!isShutter && picker.m_pictureSuccess) {
                            if (picker.beepManager != null) {
                                picker.beepManager.playBeepSoundAndVibrate();
                            }
                        }
                        picker.m_isFound = false;
                        picker.repaint();
                    }
                }
            }
        }

        // Reached for every camera type and for null bytes, unless one of the early returns above
        // fired.
        picker.postCameraPicture();
    }
}

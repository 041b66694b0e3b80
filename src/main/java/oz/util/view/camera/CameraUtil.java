/*
 * Checks for a camera and the camera permission, logs under one tag, closes images without
 * throwing, and turns a YUV_420_888 camera Image into an upright Bitmap. The conversion has four
 * steps. It packs the three planes into one NV21 array with copyPlane, compresses that array to
 * JPEG with YuvImage, decodes the JPEG with the requested config, and rotates the result with a
 * Matrix when needed. Failures are logged through d and give null.
 */
package oz.util.view.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * The camera views' helpers: hardware and permission checks, logging, and turning a YUV preview
 * frame into an upright bitmap.
 */
public class CameraUtil {
    private static final String TAG = "OZCamera";

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasAllPermissionsGranted(Context context) {
        // Only the CAMERA permission is checked.
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /**
     * A null image is skipped, and an exception from close is logged rather than thrown, so this
     * can sit in cleanup paths.
     */
    public static void safeImageClose(Image image) {
        if (image != null) {
            try {
                image.close();
            } catch (Exception e) {
                d("image close : " + e);
            }
        }
    }

    /**
     * A YUV_420_888 frame as a bitmap of the given config, turned by rotation degrees; null when
     * the frame can't be read.
     */
    public static Bitmap YUVToBitmapFromImage(Context context, Image image, int rotation, Bitmap.Config config) {
        // Other formats return null before anything is allocated, since the packing below expects
        // three planes with half-resolution chroma.
        if (image == null || image.getFormat() != ImageFormat.YUV_420_888)
            return null;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma
            // bytes; a 640x480 frame needs 307200 + 153600 = 460800 bytes.
            byte[] nv21 = new byte[width * height * 3 / 2];
            Image.Plane[] planes = image.getPlanes();
            // Luma is packed densely with step 1; copyPlane follows the row and pixel strides, so
            // padded planes still come out tight.
            copyPlane(planes[0], width, height, nv21, 0, 1);
            // NV21 interleaves V then U at half resolution after the luma.
            copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
            // Plane 1 goes into the slots just after each V byte; for 640x480, V fills 307200,
            // 307202, … and this plane fills 307201, 307203, ….
            copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
            YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compressing to JPEG at quality 90 over the full frame makes the NV21 data decodable
            // by BitmapFactory.
            yuv.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            byte[] jpeg = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
            // A rotation of 0, 360 or 720 gives 0 here, so the decoded bitmap is returned without
            // a rotated copy; a failed decode also returns null here.
            if (bitmap == null || rotation % 360 == 0)
                return bitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // For 90 or 270 degrees, width and height swap, so 640x480 becomes 480x640; the true
            // flag filters the rotated pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            d("yuv to bitmap : " + e);
            return null;
        }
    }

    /**
     * For each row and column, reads the byte at row*rowStride + col*pixelStride and writes it at
     * out[offset], then advances by step. The read is absolute, so the buffer position is
     * untouched. With pixelStride 2, column 3 of row 1 is read at rowStride + 6.
     */
    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int o = offset;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[o] = buffer.get(row * rowStride + col * pixelStride);
                o += step;
            }
        }
    }
}

/*
 * Takes down the image picker's camera UI. It dismisses and drops the popup window, releases the
 * camera, removes the preview and the other objects, schedules RemoveViewRunnable in 200 ms, and
 * recycles both bitmaps.
 */
package app.ui.callbacks;

import android.util.Log;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerRemoveRunnable implements Runnable {
    public final ICImagePickerWnd imagePickerWnd;

    public ImagePickerRemoveRunnable(ICImagePickerWnd imagePickerWnd) {
        this.imagePickerWnd = imagePickerWnd;
    }

    @Override
    public final void run() {
        if (this.imagePickerWnd.pw != null && this.imagePickerWnd.pw.isShowing()) {
            // A failed dismiss is swallowed, and pw is nulled in either case.
            try {
                this.imagePickerWnd.pw.dismiss();
            } catch (Exception e) {
            }
        }
        this.imagePickerWnd.pw = null;
        if (this.imagePickerWnd.mCamera != null) {
            // The camera is detached from the preview before it is released, so mPreview must be
            // non-null whenever mCamera is.
            this.imagePickerWnd.mPreview.setCamera(null);
            this.imagePickerWnd.releaseCamera();
        }
        if (this.imagePickerWnd.mPreview != null && this.imagePickerWnd.getChildCount() > 0) {
            // The page view's focus request is posted before the preview is removed.
            this.imagePickerWnd.callPostPageViewRequestFocus();
            this.imagePickerWnd.removeView(this.imagePickerWnd.mPreview);
            this.imagePickerWnd.removeAllObject();
        }
        this.imagePickerWnd.postDelayed(new RemoveViewRunnable(this), 200);
        if (this.imagePickerWnd.bitmap != null) {
            this.imagePickerWnd.bitmap.recycle();
            // Recycled bitmaps are nulled, so a later run skips them.
            this.imagePickerWnd.bitmap = null;
            Log.d("OZViewer", "bitmap is null init...");
        }
        if (this.imagePickerWnd.preview_bitmap != null) {
            this.imagePickerWnd.preview_bitmap.recycle();
            this.imagePickerWnd.preview_bitmap = null;
        }
    }
}

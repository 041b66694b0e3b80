/*
 * Finishes a pending rotation on the image picker reached through the dismiss listener. Scroll
 * events are re-enabled on the page view in both cases. Only when a rotation is pending is the
 * component clip cleared, zoom begun and the animation run.
 */
package app.ui.callbacks;

import android.util.Log;

import text.StringBuilderFactory;
import oz.client.shape.ui.ICImagePickerWnd;

public final class ImageRotationRunnable implements Runnable {
    public final ImagePickerPopupDismissListener holder;

    public ImageRotationRunnable(ImagePickerPopupDismissListener dismissListener) {
        this.holder = dismissListener;
    }

    @Override
    public final void run() {
        ICImagePickerWnd pickerWnd = this.holder.pickerWnd;
        if (!pickerWnd.isRotation) {
            pickerWnd.getPageView().endIgnoreScrollEvent();
            return;
        }
        // A failure in any rotation step is logged with its message and stack trace instead of
        // escaping the runnable.
        try {
            pickerWnd.getPageView().endIgnoreScrollEvent();
            this.holder.pickerWnd.getPageView().setCompClip(this.holder.pickerWnd, null);
            this.holder.pickerWnd.nativeOnBeginZoomSignButton();
            this.holder.pickerWnd.animation(true, false, true);
        }
        catch (Throwable throwable) {
            Log.e("OZViewer", StringBuilderFactory.create("Rotation Error : ").append(throwable.getLocalizedMessage()).toString(), throwable);
        }
        // Clearing isRotation after the try, even when a step threw, keeps the next run from
        // repeating the rotation.
        this.holder.pickerWnd.isRotation = false;
    }
}

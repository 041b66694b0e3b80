/*
 * Feeds image merge results into the picker window. Merged bytes update the picker bitmap with the
 * last flag false, and cancel sends null data, length 0 and the flag true. getMergeImageMaxSize
 * supplies no limit and always returns null.
 */
package app.ui.callbacks;

import android.util.Size;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.imgmerge.ImageMergeManager;

public final class PickerImageMergeCallback implements ImageMergeManager.ImageMergeIneterface {
    public final ICImagePickerWnd pickerWnd;

    public PickerImageMergeCallback(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public void setValue(byte[] data, int len) {
        pickerWnd.nativeUpdateImagePickerBitmap(data, len, "", false);
    }

    @Override
    public Size getMergeImageMaxSize(int image_h, int image_w) {
        return null;
    }

    @Override
    public void cancel() {
        pickerWnd.nativeUpdateImagePickerBitmap(null, 0, "", true);
    }
}

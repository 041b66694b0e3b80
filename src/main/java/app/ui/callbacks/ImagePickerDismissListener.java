/*
 * When the picker dialog closes, restores the screen orientation saved in
 * backup_screen_orientation. The picker's context must be an Activity, or the cast throws.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerDismissListener implements DialogInterface.OnDismissListener {
    public final ICImagePickerWnd pickerWnd;

    public ImagePickerDismissListener(ICImagePickerWnd wnd) {
        pickerWnd = wnd;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        ((Activity) pickerWnd.getContext()).setRequestedOrientation(pickerWnd.backup_screen_orientation);
    }
}

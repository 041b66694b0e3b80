/*
 * Dismisses the picker's popup window if one exists, then clears the reference and resets
 * postCount to 0. With no window, it calls postDelayedDismiss on the picker instead.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PickerDismissRunnable implements Runnable {
    public final ICImagePickerWnd pickerWnd;

    public PickerDismissRunnable(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public void run() {
        if (pickerWnd.pw != null) {
            pickerWnd.pw.dismiss();
            pickerWnd.pw = null;
            pickerWnd.postCount = 0;
        } else {
            pickerWnd.postDelayedDismiss();
        }
    }
}

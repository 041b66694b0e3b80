/*
 * Routes key events from the image picker view: the four directional pad keys are consumed so they
 * do nothing, and every other key goes to the window's onKeyPress, whose result decides whether
 * the event is consumed.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.View;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerKeyListener implements View.OnKeyListener {
    public final ICImagePickerWnd wnd;

    public ImagePickerKeyListener(ICImagePickerWnd iCImagePickerWnd) {
        this.wnd = iCImagePickerWnd;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return this.wnd.onKeyPress(keyCode, keyEvent);
    }
}

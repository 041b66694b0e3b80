/*
 * Runnable built with a found state and a focus state. Depending on the picker's flags when it
 * runs, it either marks the target as found and runs the window's action, or triggers autofocus.
 */
package app.ui.callbacks;

import text.StringBuilderFactory;
import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerFocusRunnable implements Runnable {
    public final int focusState;
    public final int foundState;
    public final ICImagePickerWnd wnd;

    public ImagePickerFocusRunnable(ICImagePickerWnd iCImagePickerWnd, int foundState, int focusState) {
        this.wnd = iCImagePickerWnd;
        this.foundState = foundState;
        this.focusState = focusState;
    }

    @Override
    public final void run() {
        // The found branch runs only when nothing was found yet, foundState is 1 and the shutter
        // is not being pressed; otherwise focusState 1 requests autofocus while the preview runs.
        if (this.wnd.m_isFound || this.foundState != 1 || this.wnd.isUserShutterClicking) {
            if (this.focusState == 1 && this.wnd.startPreview) {
                System.out.println(StringBuilderFactory.create("callFocus============").append(this.focusState).toString());
                this.wnd.autoFocus();
            }
        } else {
            // Setting m_isFound first sends later runs to the autofocus branch instead of
            // repeating the action.
            this.wnd.m_isFound = true;
            if (this.wnd.startPreview) {
                System.out.println("SetFound method call.");
                this.wnd.action();
            }
        }
    }
}

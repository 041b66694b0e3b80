/*
 * Runnable that calls setEditTextPadding on the edit window, so the padding can be applied from a
 * queued task.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

public final class EditTextPaddingRunnable implements Runnable {
    public final ICEditWnd wnd;

    public EditTextPaddingRunnable(ICEditWnd iCEditWnd) {
        this.wnd = iCEditWnd;
    }

    @Override
    public final void run() {
        this.wnd.setEditTextPadding();
    }
}

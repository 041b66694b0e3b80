/*
 * Detaches the edit window's text input. It clears focus, removes the scroll view and empties it,
 * then removes the edit window from its parent if it has one.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICEditWnd;

public final class EditRemoveRunnable implements Runnable {
    public final ICEditWnd editWnd;

    public EditRemoveRunnable(ICEditWnd wnd) {
        editWnd = wnd;
    }

    @Override
    public final void run() {
        // Focus is dropped first, while the text field is still attached.
        if (editWnd.editText.isFocused())
            editWnd.editText.clearFocus();
        if (editWnd.getChildCount() > 0) {
            editWnd.removeView(editWnd.editTextScrollView);
            if (editWnd.editTextScrollView.getChildCount() > 0)
                editWnd.editTextScrollView.removeAllViews();
        }
        if (editWnd.getParent() != null) {
            ((ViewGroup) editWnd.getParent()).removeView(editWnd);
        }
    }
}

/*
 * When the view loses focus, posts a FocusLostRunnable for it to the edit window instead of
 * handling it inline. Views without a parent are skipped.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditFocusListener implements View.OnFocusChangeListener {
    public final ICEditWnd editWnd;

    public EditFocusListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus && v.getParent() != null) {
            editWnd.post(new FocusLostRunnable(v));
        }
    }
}

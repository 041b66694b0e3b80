/*
 * Passes each key event of the view to the edit window's onKeyPress. Its boolean tells Android
 * whether the event was consumed.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditKeyListener implements View.OnKeyListener {
    public final ICEditWnd editWnd;

    public EditKeyListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return editWnd.onKeyPress(keyCode, event);
    }
}

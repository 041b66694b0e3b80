/*
 * Editor-action handler that, on action id 6 or a key event with code 66, hides the soft keyboard
 * using the first password field's window token and consumes the action; anything else returns
 * false.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZOZDView;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final OZOZDView ozView;

    public PasswordEditorActionListener(OZOZDView ozView) {
        this.ozView = ozView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != 6 && (event == null || event.getKeyCode() != 66)) {
            return false;
        }
        ((InputMethodManager) ozView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ozView.u_passwordEdit1.getWindowToken(), 0);
        return true;
    }
}

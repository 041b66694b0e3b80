/*
 * Closes the soft keyboard when Done or Enter is pressed in an enabled field of the JPG options
 * view, and consumes that action.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZJPGOptionView;

public final class JpgOptionEditorActionListener implements TextView.OnEditorActionListener {

    public final OZJPGOptionView jpgView;
    public final EditText editText;

    public JpgOptionEditorActionListener(OZJPGOptionView parent, EditText et) {
        jpgView = parent;
        editText = et;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // A disabled field leaves the action unhandled, so default processing applies.
        if (!editText.isEnabled()) {
            return false;
        }
        // The event is null for IME actions, so it is checked before its key code is read.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) jpgView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning true stops the framework's default handling of the action.
            return true;
        }
        return false;
    }

}

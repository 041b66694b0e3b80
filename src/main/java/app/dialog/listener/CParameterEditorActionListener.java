/*
 * Closes the soft keyboard when the user presses Done or Enter in an enabled parameter field, and
 * consumes that action.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZCParameterView;

public final class CParameterEditorActionListener implements TextView.OnEditorActionListener {

    public final OZCParameterView cParameterView;
    public final EditText editText;

    public CParameterEditorActionListener(OZCParameterView parent, EditText text) {
        cParameterView = parent;
        editText = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // A disabled field reports the action as unhandled, so default processing applies.
        if (!editText.isEnabled()) {
            return false;
        }
        // The event is null when the action comes from the IME rather than a key press, hence the
        // null check before reading the key code.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) cParameterView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning true consumes the action, so the framework skips its own default handling.
            return true;
        }
        return false;
    }

}

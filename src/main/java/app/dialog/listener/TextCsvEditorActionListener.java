/*
 * Closes the soft keyboard when Done or Enter is pressed in an enabled text/CSV option field, and
 * consumes that action.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZTextCSVOptionView;

public final class TextCsvEditorActionListener implements TextView.OnEditorActionListener {

    public final OZTextCSVOptionView csvView;
    public final EditText editText;

    public TextCsvEditorActionListener(OZTextCSVOptionView parent, EditText text) {
        csvView = parent;
        editText = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Disabled fields leave the action unhandled, so default processing applies.
        if (!editText.isEnabled()) {
            return false;
        }
        // IME actions arrive with a null event, which is why the event is checked before its key
        // code is read.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) csvView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning true tells the framework the action has been handled.
            return true;
        }
        return false;
    }
}

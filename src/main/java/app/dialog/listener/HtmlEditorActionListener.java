/*
 * Hides the soft keyboard when an enabled field of the HTML option view gets editor action 6 or a
 * key event with key code 66. In that case it returns true and consumes the action. A disabled
 * field or any other action returns false, so default handling runs.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZHTMLOptionView;

public final class HtmlEditorActionListener implements TextView.OnEditorActionListener {
    public final OZHTMLOptionView view;

    public final EditText text;



    public HtmlEditorActionListener(final OZHTMLOptionView view, final EditText text) {
        this.view = view;
        this.text = text;
    }



    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for actions sent by the input method itself, so it is checked before
        // its key code is read.
        if (text.isEnabled() && (actionId == 6 || event != null && event.getKeyCode() == 66)) {
            InputMethodManager imm = (InputMethodManager)this.view.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }
}

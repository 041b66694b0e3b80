/*
 * Hides the soft keyboard when the range field is enabled and gets editor action 6 or key code 66,
 * and consumes that action. Otherwise it returns false. It checks and uses the view's range field
 * directly, not the view that sent the action.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZBasicOptionView;

public final class RangeEditorActionListener implements TextView.OnEditorActionListener {
    public final OZBasicOptionView view;



    public RangeEditorActionListener(final OZBasicOptionView view) {
        this.view = view;
    }



    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (view.m_editRange.isEnabled() && (actionId == 6 || event != null && event.getKeyCode() == 66)) {
            InputMethodManager imm = (InputMethodManager)view.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.m_editRange.getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }
}

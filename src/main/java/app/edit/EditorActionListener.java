/*
 * Keyboard action handler for the memo text field: pressing Done removes focus from the field.
 */
package app.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import oz.viewer.ui.edit.AEditableMemoView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final AEditableMemoView memoView;

    public EditorActionListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        if ( actionId == EditorInfo.IME_ACTION_DONE ) {
            memoView.m_et.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }
}

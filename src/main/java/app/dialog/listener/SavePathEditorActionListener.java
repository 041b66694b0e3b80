/*
 * When the save path field finishes with action id 6 or key code 66, hides the soft keyboard and
 * consumes the action; every other action returns false for default handling.
 */
package app.dialog.listener;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZSaveView;

public final class SavePathEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final OZSaveView saveView;

    public SavePathEditorActionListener(OZSaveView view) {
        saveView = view;
    }

    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
        // A null event counts as a non-matching key, so in that case only the action id can
        // qualify.
        if(actionId != 6 && (event == null || event.getKeyCode() != 66))
        {
            return false;
        } else
        {
            InputMethodManager m_ims = (InputMethodManager)saveView.m_context.getSystemService("input_method");
            // The window token comes from m_ctrlPath, not from the text view passed in.
            m_ims.hideSoftInputFromWindow(saveView.m_ctrlPath.getWindowToken(), 0);
            return true;
        }
    }
}

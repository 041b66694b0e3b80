/*
 * Handles editor actions for one field in the PNG option view. On a finishing action it hides the
 * soft keyboard and consumes the action; any other action goes on to default handling.
 */
package app.dialog.listener;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZPNGOptionView;

public final class PngOptionEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final EditText text;
    public final OZPNGOptionView pngView;

    public PngOptionEditorActionListener(OZPNGOptionView view, EditText widget) {
        pngView = view;
        text = widget;
    }

    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
        // A disabled field returns false before any other check, so its actions are never
        // consumed.
        if(!text.isEnabled())
            return false;
        // The event may be null when only an action id is sent, so it is read only after the null
        // check; either action id 6 or key code 66 qualifies.
        if(actionId == 6 || event != null && event.getKeyCode() == 66)
        {
            InputMethodManager m_ims = (InputMethodManager)pngView.m_context.getSystemService("input_method");
            m_ims.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            return true;
        } else
        {
            return false;
        }
    }
}

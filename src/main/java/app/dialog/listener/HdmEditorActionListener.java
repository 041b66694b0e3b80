/*
 * Editor-action listener for an EditText in an OZHDMOptionView that hides the soft keyboard on the
 * Done action or an Enter key event. Any other action goes to default handling.
 */
package app.dialog.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZHDMOptionView;

public final class HdmEditorActionListener implements TextView.OnEditorActionListener
{
    public final OZHDMOptionView view;
    public final EditText text;

    public HdmEditorActionListener(OZHDMOptionView view, EditText text)
    {
        this.view = view;
        this.text = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // A disabled field returns false and leaves the action to default processing.
        if ( !this.text.isEnabled() )
            return false;

        // The event is null when the action comes from the IME, so it is null-checked before
        // reading the key code. A true result consumes the action.
        if ( actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )
        {
            InputMethodManager imm = (InputMethodManager)this.view.m_context.getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }

        return false;
    }
}

/*
 * Editor-action listener for an EditText in an OZExcelOptionView that hides the soft keyboard when
 * the Done action or an Enter key arrives, and leaves any other action to default handling.
 */
package app.dialog.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelEditorActionListener implements TextView.OnEditorActionListener
{
    public final OZExcelOptionView view;
    public final EditText text;

    public ExcelEditorActionListener(OZExcelOptionView view, EditText text)
    {
        this.view = view;
        this.text = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // A disabled field returns false, so the action is left unhandled.
        if ( !this.text.isEnabled() )
            return false;

        // The event is null for plain IME actions, so it is checked before its key code is read.
        // Returning true marks the action as consumed.
        if ( actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER )
        {
            InputMethodManager imm = (InputMethodManager)this.view.m_context.getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }

        return false;
    }
}

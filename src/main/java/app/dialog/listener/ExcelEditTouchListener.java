/*
 * Touch listener for an EditText in an OZExcelOptionView that readies the field on the first
 * touch: it makes it focusable in touch mode and applies the stored input type. It also asks the
 * input method manager to hide the soft keyboard, but only if it was shown implicitly.
 */
package app.dialog.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZExcelOptionView;

public final class ExcelEditTouchListener implements View.OnTouchListener
{
    public final OZExcelOptionView view;
    public final EditText text;
    public final int inputType;

    public ExcelEditTouchListener(OZExcelOptionView view, EditText text, int inputType)
    {
        this.view = view;
        this.text = text;
        this.inputType = inputType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            this.text.setFocusableInTouchMode(true);
            this.text.setInputType(this.inputType);
            InputMethodManager imm = (InputMethodManager)this.view.m_context.getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returns false so the touch is not consumed and the EditText still runs its own touch
        // handling.
        return false;
    }
}

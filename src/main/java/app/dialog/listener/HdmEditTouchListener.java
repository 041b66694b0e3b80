/*
 * Touch listener for an EditText in an OZHDMOptionView that, on ACTION_DOWN, makes the field
 * focusable in touch mode and applies the stored input type. It then asks the input method manager
 * to hide the soft keyboard only if it was shown implicitly.
 */
package app.dialog.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZHDMOptionView;

public final class HdmEditTouchListener implements View.OnTouchListener
{
    public final OZHDMOptionView view;
    public final EditText text;
    public final int inputType;

    public HdmEditTouchListener(OZHDMOptionView view, EditText text, int inputType)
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
        // The touch is never consumed, so the EditText processes it as usual after this setup.
        return false;
    }
}

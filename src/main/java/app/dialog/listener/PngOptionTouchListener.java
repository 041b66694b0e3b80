/*
 * Prepares the PNG option field for number entry when it is touched, then lets the touch go on to
 * the field.
 */
package app.dialog.listener;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZPNGOptionView;

public final class PngOptionTouchListener implements android.view.View.OnTouchListener {
    public final EditText text;
    public final OZPNGOptionView pngView;

    public PngOptionTouchListener(OZPNGOptionView view, EditText widget) {
        pngView = view;
        text = widget;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Each touch-down makes the field focusable in touch mode and switches its input type
            // to numbers. It then asks the input method manager to hide the keyboard, but only if
            // the keyboard was shown implicitly.
            text.setFocusableInTouchMode(true);
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputMethodManager m_ims = (InputMethodManager)pngView.m_context.getSystemService("input_method");
            m_ims.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false leaves the event unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }
}

/*
 * On touch-down, makes a TIFF option field focusable by touch, forces a numeric input type and
 * asks the input method to hide a keyboard shown implicitly. Returning false leaves the touch
 * unconsumed, so the field still handles focus and cursor placement.
 */
package app.dialog.listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZTIFFOptionView;

public final class TiffInputTouchListener implements View.OnTouchListener {
    public final OZTIFFOptionView view;

    public final EditText text;



    public TiffInputTouchListener(final OZTIFFOptionView view, final EditText text) {
        this.view = view;
        this.text = text;
    }



    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

            text.setFocusableInTouchMode(true);
            // Set on every touch-down, whatever type the field had before.
            text.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputMethodManager mgr = (InputMethodManager)this.view.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        return false;
    }
}

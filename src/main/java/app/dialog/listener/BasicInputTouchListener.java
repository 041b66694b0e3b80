/*
 * On each touch-down, makes the given field focusable by touch, applies the caller's input type
 * and asks the input method to hide a keyboard that was shown implicitly. It returns false, so the
 * field still receives the touch and handles focus and cursor placement itself.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZBasicOptionView;

public final class BasicInputTouchListener implements View.OnTouchListener {

    public final OZBasicOptionView view;

    public final EditText text;

    /**
     * Re-applied on every touch-down, so the field's type is reset each time it is touched.
     */
    public final int inputType;



    public BasicInputTouchListener(final OZBasicOptionView view, final EditText text, final int inputType) {
        this.view = view;
        this.text = text;
        this.inputType = inputType;
    }



    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

            text.setFocusableInTouchMode(true);
            text.setInputType(this.inputType);
            InputMethodManager mgr = (InputMethodManager)view.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        return false;
    }
}

/*
 * On touch-down, prepares the range field of the basic option view. It makes the field focusable
 * by touch, sets input type 524289, requests a numeric default input mode through private IME
 * options and hides an implicitly shown keyboard. Returning false lets the field handle the touch
 * normally.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.dlg.OZBasicOptionView;

public final class RangeTouchListener implements View.OnTouchListener {
    public final OZBasicOptionView view;



    public RangeTouchListener(final OZBasicOptionView view) {
        this.view = view;
    }



    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            this.view.m_editRange.setFocusableInTouchMode(true);
            this.view.m_editRange.setInputType(524289);
            this.view.m_editRange.setPrivateImeOptions("defaultInputmode=numeric;");
            InputMethodManager mgr = (InputMethodManager)this.view.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(this.view.m_editRange.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        return false;
    }
}

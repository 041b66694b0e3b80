/*
 * On ACTION_DOWN, makes the view's first password field focusable in touch mode, sets its input
 * type to 129, and hides a soft keyboard that was shown implicitly.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.dlg.OZOZDView;

public final class PasswordFieldTouchListener implements View.OnTouchListener {
    public final OZOZDView ozView;

    public PasswordFieldTouchListener(OZOZDView ozView) {
        this.ozView = ozView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ozView.u_passwordEdit1.setFocusableInTouchMode(true);
            ozView.u_passwordEdit1.setInputType(129);
            ((InputMethodManager) ozView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ozView.u_passwordEdit1.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}

/*
 * On ACTION_DOWN in the file browser, makes its et2 field focusable in touch mode with plain text
 * input, and asks the input method to hide a keyboard that was shown implicitly.
 */
package app.dialog.listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.dlg.OZFileBrowserView;

public final class InputFieldTouchListener implements View.OnTouchListener {
    public final OZFileBrowserView browserView;

    public InputFieldTouchListener(OZFileBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            browserView.et2.setFocusableInTouchMode(true);
            browserView.et2.setInputType(InputType.TYPE_CLASS_TEXT);
            ((InputMethodManager) browserView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(browserView.et2.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false leaves the touch unconsumed, so the touched view still processes the
        // event normally.
        return false;
    }
}

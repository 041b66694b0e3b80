/*
 * On touch-down of the enabled save path field, makes the field focusable in touch mode, sets
 * plain text input and hides the keyboard only if it was shown implicitly.
 */
package app.dialog.listener;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.dlg.OZSaveView;

public final class SavePathTouchListener implements android.view.View.OnTouchListener {
    public final OZSaveView saveView;

    public SavePathTouchListener(OZSaveView view) {
        saveView = view;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A disabled field is left unchanged. The touch is never consumed, so the field goes on to
        // handle it normally.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && saveView.m_ctrlPath.isEnabled())
        {
            saveView.m_ctrlPath.setFocusableInTouchMode(true);
            saveView.m_ctrlPath.setInputType(InputType.TYPE_CLASS_TEXT);
            InputMethodManager mgr = (InputMethodManager)saveView.m_context.getSystemService("input_method");
            mgr.hideSoftInputFromWindow(saveView.m_ctrlPath.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        return false;
    }
}

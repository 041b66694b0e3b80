/*
 * On a touch down in a JPG option field, makes the field focusable and numeric and hides a
 * keyboard that was shown only implicitly, while the touch itself still reaches the field.
 */
package app.dialog.listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZJPGOptionView;

public final class JpgOptionTouchListener implements android.view.View.OnTouchListener {

    public final OZJPGOptionView jpgView;
    public final EditText editText;

    public JpgOptionTouchListener(OZJPGOptionView parent, EditText et) {
        jpgView = parent;
        editText = et;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setFocusableInTouchMode(true);
            // The numeric input type is set on every touch down, so it replaces whatever type the
            // field had before.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            InputMethodManager imm = (InputMethodManager) jpgView.m_context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false leaves the event unconsumed, so the EditText handles focus and cursor
        // placement.
        return false;
    }
}

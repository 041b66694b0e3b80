/*
 * On a touch down in a text/CSV option field, makes the field focusable, applies the input type
 * given at construction, and hides a keyboard that was shown implicitly.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZTextCSVOptionView;

public final class TextCsvInputTouchListener implements android.view.View.OnTouchListener {

    public final OZTextCSVOptionView csvView;
    public final EditText editText;
    /**
     * This input type is applied on each touch down, so one class can serve fields of different
     * kinds.
     */
    public final int inputType;

    public TextCsvInputTouchListener(OZTextCSVOptionView parent, EditText text, int iType) {
        csvView = parent;
        editText = text;
        inputType = iType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setFocusableInTouchMode(true);
            editText.setInputType(inputType);
            InputMethodManager imm = (InputMethodManager) csvView.m_context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false lets the EditText process the touch as usual.
        return false;
    }

}

/*
 * On a touch down in a parameter field, switches the EditText to editable text input and hides any
 * keyboard that was shown implicitly, while leaving the touch itself to the field.
 */
package app.dialog.listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZCParameterView;

public final class CParameterEditTouchListener implements android.view.View.OnTouchListener {

    public final OZCParameterView cParameterView;
    public final EditText editText;

    public CParameterEditTouchListener(OZCParameterView parent, EditText text) {
        cParameterView = parent;
        editText = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event reconfigures the field; move and up events pass straight through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setFocusableInTouchMode(true);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            InputMethodManager imm = (InputMethodManager) cParameterView.m_context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false lets the EditText still handle the touch, so focus and the cursor behave
        // as usual.
        return false;
    }
}

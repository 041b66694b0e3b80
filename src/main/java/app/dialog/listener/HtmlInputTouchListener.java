/*
 * On touch-down, readies an HTML option field for editing. It becomes focusable by touch, gets a
 * text or numeric input type, and the input method is asked to hide a keyboard shown implicitly.
 * Returning false lets the field still process the touch itself.
 */
package app.dialog.listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import oz.viewer.ui.dlg.OZHTMLOptionView;

public final class HtmlInputTouchListener implements View.OnTouchListener {

    public final OZHTMLOptionView view;

    public final EditText text;

    /**
     * True selects TYPE_CLASS_TEXT and false selects TYPE_CLASS_NUMBER. The choice is re-applied
     * on every touch-down.
     */
    public final boolean textInput;



    public HtmlInputTouchListener(final OZHTMLOptionView view, final EditText text, final boolean textInput) {
        this.view = view;
        this.text = text;
        this.textInput = textInput;
    }



    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

            text.setFocusableInTouchMode(true);
            if (textInput)
            text.setInputType(InputType.TYPE_CLASS_TEXT);
            else
            text.setInputType(InputType.TYPE_CLASS_NUMBER);

            InputMethodManager mgr = (InputMethodManager) view.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        return false;
    }
}

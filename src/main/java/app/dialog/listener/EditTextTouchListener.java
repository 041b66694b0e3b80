/*
 * Touch handler for one EditText that, on every touch event, makes it focusable in touch mode and
 * sets its input type from the secure flag, then on ACTION_DOWN hides a soft keyboard that was
 * shown implicitly.
 */
package app.dialog.listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class EditTextTouchListener implements View.OnTouchListener {
    public final Context context;
    public final EditText editText;
    public final boolean secure;

    public EditTextTouchListener(EditText editText, boolean secure, Context context) {
        this.editText = editText;
        this.secure = secure;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        editText.setFocusableInTouchMode(true);
        // secure selects input type 129; otherwise plain TYPE_CLASS_TEXT.
        if (secure) {
            editText.setInputType(129);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // itself.
        return false;
    }
}

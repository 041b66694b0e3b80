/*
 * Editor-action handler that hides the soft keyboard when an enabled field reports action id 6 or
 * a key event with key code 66, and consumes only that case.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final Context context;
    public final EditText editText;

    public EditorDoneListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A disabled field never consumes the action, so it falls through to default handling.
        if (!editText.isEnabled()) {
            return false;
        }
        if (actionId != 6 && (event == null || event.getKeyCode() != 66)) {
            return false;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }
}

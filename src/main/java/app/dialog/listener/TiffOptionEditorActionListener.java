/*
 * Closes the soft keyboard when Done or Enter is pressed in an enabled field of the TIFF options
 * view, and consumes that action.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import oz.viewer.ui.dlg.OZTIFFOptionView;

public final class TiffOptionEditorActionListener implements TextView.OnEditorActionListener {

    public final OZTIFFOptionView tiffView;
    public final EditText editText;

    public TiffOptionEditorActionListener(OZTIFFOptionView parent, EditText text) {
        tiffView = parent;
        editText = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // A disabled field reports the action as unhandled, so default processing applies.
        if (!editText.isEnabled()) {
            return false;
        }
        // The event is null when the action comes from the IME, so it is checked before its key
        // code is read.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) tiffView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning true consumes the action, so the framework skips its default handling.
            return true;
        }
        return false;
    }

}

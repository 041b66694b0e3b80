/*
 * Input filter for the edit window's number field that steers how a decimal point is typed over or
 * deleted. Any exception is swallowed, and the edit is then accepted.
 */
package app.ui.callbacks;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import oz.client.shape.ui.ICEditWnd;

public final class NumberInputFilter implements InputFilter {
    public final ICEditWnd editWnd;
    public final EditText editText;

    public NumberInputFilter(ICEditWnd wnd, EditText editText) {
        editWnd = wnd;
        this.editText = editText;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            if ((end - start == 1) && (dest.length() > dend)) {
                // Typing '.' on an existing '.' (dest "12.5", dstart 2) moves the cursor to 3. The
                // typed text is still accepted, since null is returned.
                if ((source.charAt(0) == '.') && (dest.charAt(dstart) == '.'))
                    editText.setSelection(dstart + 1);
            } else if ((source.length() == 0) && (start == 0) && (end == 0) && (dest.length() > 0) && (dest.charAt(dstart) == '.')) {
                // A deletion starting at a '.' (backspace on "12.5" gives dstart 2, dend 3) is
                // replaced by "." when a minimum precision above 0 is set, so the point stays.
                if (editWnd.nativeIsNumberFilter()) {
                    if (editWnd.nativeGetNumberFilterMinPrecision() > 0) {
                        editText.setSelection(dstart);
                        return ".";
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }
}

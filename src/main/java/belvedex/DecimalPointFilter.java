/*
 * Input filter that steps the cursor over an existing decimal point, and refuses to delete the
 * point when the number filter asks for decimals.
 */
package belvedex;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import oz.viewer.ui.df.view.DFInputCompTextBox;

public final class DecimalPointFilter implements InputFilter
{
    public final DFInputCompTextBox textBox;
    public final EditText editText;

    public DecimalPointFilter(DFInputCompTextBox textBox, EditText editText)
    {
        this.textBox = textBox;
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        try
        {
            // This branch handles a one-character insert with text after the cursor. Typing '.'
            // right before an existing '.' moves the cursor one place past it.
            if ((end - start == 1) && (dest.length() > dend))
            {
                if ((source.charAt(0) == '.') && (dest.charAt(dstart) == '.'))
                    this.editText.setSelection(dstart + 1);
            }
            else if ((source.length() == 0) && (start == 0) && (end == 0) && (dest.length() > 0))
            {
                // This branch handles a deletion. If the removed character is the point and at
                // least one decimal is required, returning "." puts it back. For example,
                // backspace on the dot of 1.50 leaves 1.50 unchanged.
                if ((dest.charAt(dstart) == '.') && (this.textBox.getInterface().isNumberFilter()) && (this.textBox.getInterface().getNumberFilterMinPrecision() > 0))
                {
                    this.editText.setSelection(dstart);
                    return ".";
                }
            }
        }
        catch (Exception ignored)
        { }
        // Returning null keeps the edit as typed, including after any swallowed exception.
        return null;
    }
}

/*
 * Watches the number field's text to enable or disable the reset button when empty values are
 * allowed. The other two callbacks do nothing.
 */
package belvedex;

import android.text.Editable;
import android.text.TextWatcher;

import oz.viewer.ui.df.view.DFInputCompNumber;

public final class NumberTextWatcher implements TextWatcher
{
    public final DFInputCompNumber number;

    public NumberTextWatcher(DFInputCompNumber number)
    {
        this.number = number;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        if (this.number.mIsAllowEmpty)
        {
            // An edit that removes the whole text and inserts nothing disables reset. For example,
            // deleting all of "12" gives start 0, count 2, after 0. Any other edit enables reset
            // again.
            if ((start == 0) && (count == s.length()) && (after == 0))
            {
                this.number.resetButton.setClickable(false);
            }
            else
            {
                if (this.number.resetButton.isClickable())
                    return;
                this.number.resetButton.setClickable(true);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    { }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}

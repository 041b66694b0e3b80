package belvedex;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import oz.viewer.ui.df.view.DFInputCompNumber;

/**
 * On the Done action, hides the keyboard. Confirm runs for every action, and returning false
 * keeps the default handling.
 */
public final class NumberEditorActionListener implements TextView.OnEditorActionListener
{
    public final DFInputCompNumber number;

    public NumberEditorActionListener(DFInputCompNumber number)
    {
        this.number = number;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            ((InputMethodManager)this.number.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        this.number.callOnConfirm();
        return false;
    }
}

/*
 * Focuses the text box's edit field, then asks the input method to show the soft keyboard for it.
 */
package belvedex;

import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.df.view.DFInputCompTextBox;

public final class ShowKeyboardRunnable implements Runnable
{
    public final DFInputCompTextBox textBox;

    public ShowKeyboardRunnable(DFInputCompTextBox textBox)
    {
        this.textBox = textBox;
    }

    @Override
    public void run()
    {
        // Focus comes first because the input method only shows the keyboard for the focused view.
        this.textBox.mEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)this.textBox.getContext().getSystemService(this.textBox.getContext().INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.textBox.mEditText, 1);
    }
}

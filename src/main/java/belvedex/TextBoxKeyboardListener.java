/*
 * Keeps the text box's focus in step with the keyboard on every layout pass, with no delay. A
 * keyboard size of 0 clears focus, and any other size requests it.
 */
package belvedex;

import android.view.ViewTreeObserver;

import oz.main.OZStorage;
import oz.viewer.ui.df.view.DFInputCompTextBox;

public final class TextBoxKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final DFInputCompTextBox textBox;

    public TextBoxKeyboardListener(DFInputCompTextBox textBox)
    {
        this.textBox = textBox;
    }

    @Override
    public void onGlobalLayout()
    {
        int size = OZStorage.getKeyBoardSize(this.textBox.getContext());
        if (size == 0)
            this.textBox.mEditText.clearFocus();
        else
            this.textBox.mEditText.requestFocus();
    }
}

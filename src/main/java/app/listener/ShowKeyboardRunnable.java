/*
 * Asks the input method manager to show the soft keyboard for the memo controller's
 * m_labelEditText. SHOW_IMPLICIT marks this as a request the user did not make directly, so the
 * system may decline it.
 */
package app.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import oz.viewer.ui.main.overlay.AMemoController;

public final class ShowKeyboardRunnable implements Runnable
{
    public final AMemoController controller;

    public ShowKeyboardRunnable(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        InputMethodManager imm = (InputMethodManager) controller.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(controller.m_labelEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}

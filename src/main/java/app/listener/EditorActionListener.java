/*
 * Clears focus from the memo controller's m_et when the keyboard's Done action fires. It returns
 * false for every action, so the event is not marked as handled and the default editor-action
 * handling still runs.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.AMemoController;

public final class EditorActionListener implements TextView.OnEditorActionListener
{
    public final AMemoController controller;

    public EditorActionListener(AMemoController controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            controller.m_et.clearFocus();

        return false;
    }
}

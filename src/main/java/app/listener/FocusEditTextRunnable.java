/*
 * Brings the memo controller's m_et to the front and gives it focus. It is first made focusable,
 * including in touch mode, because requestFocus has no effect on a view that cannot take focus.
 */
package app.listener;

public final class FocusEditTextRunnable implements Runnable
{
    public final LabelTouchListener touchListener;

    public FocusEditTextRunnable(LabelTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    @Override
    public void run()
    {
        touchListener.controller.m_et.bringToFront();
        touchListener.controller.m_et.setFocusable(true);
        touchListener.controller.m_et.setFocusableInTouchMode(true);
        touchListener.controller.m_et.requestFocus();
    }
}

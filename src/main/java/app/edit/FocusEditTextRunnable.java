/*
 * Brings the memo view's text field to the front and makes it focusable, in touch mode too, before
 * requesting focus, since requestFocus fails on views that cannot take focus.
 */
package app.edit;

public final class FocusEditTextRunnable implements Runnable {
    public final TouchFocusListener owner;
    public FocusEditTextRunnable(TouchFocusListener owner) { this.owner = owner; }

    @Override
    public final void run() {
        owner.memoView.m_et.bringToFront();
        owner.memoView.m_et.setFocusable(true);
        owner.memoView.m_et.setFocusableInTouchMode(true);
        owner.memoView.m_et.requestFocus();
    }
}

/*
 * Runnable that replays a click on its holder's sign pad, first ending ignored scroll events when
 * the pad is in status 1.
 */
package app.ui.callbacks;

public final class SignPadDelayedClickRunnable implements Runnable {
    public final SignPadRetryRunnable holder;

    public SignPadDelayedClickRunnable(SignPadRetryRunnable holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.signPadWnd.isStatus(1))
            holder.signPadWnd.endIgnoreScrollEvent();
        holder.signPadWnd.onClick();
    }
}

/*
 * Clicks the picker held by a KeyboardRetryTask, first ending scroll-event ignoring when the
 * picker reports status 1.
 */
package app.ui.callbacks;

/**
 * 觸發持有元件點擊的 Runnable
 */
public final class DelayedClickRunnable implements Runnable {
    public final KeyboardRetryTask holder;

    public DelayedClickRunnable(KeyboardRetryTask holder) {
        this.holder = holder;
    }
    @Override
    public final void run() {
        if (holder.picker.isStatus(1)) {
            holder.picker.endIgnoreScrollEvent();
        }
        holder.picker.onClick();
    }
}

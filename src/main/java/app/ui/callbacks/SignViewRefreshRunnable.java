/*
 * Posted 100 ms after a path update by SignViewPathUpdateCallback, this re-initializes the sign
 * view again. It then forces a new layout pass, redraws, and asks for a real draw update.
 */
package app.ui.callbacks;

/**
 * 簽名視圖重新初始化並重新排版的 Runnable
 */
public final class SignViewRefreshRunnable implements Runnable {

    public final SignViewPathUpdateCallback callback;

    public SignViewRefreshRunnable(SignViewPathUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.signView.init();
        callback.signView.forceLayout();
        callback.signView.requestLayout();
        callback.signView.invalidate();
        callback.signView.requestRealDrawUpdate();
    }
}

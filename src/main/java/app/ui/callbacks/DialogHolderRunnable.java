/*
 * Runnable that, when run, makes the image picker window reached through the holder's parent
 * commit its value via UpdateValue.
 */
package app.ui.callbacks;

public final class DialogHolderRunnable implements Runnable {
    public final LoadingWaitRunnable holder;

    public DialogHolderRunnable(LoadingWaitRunnable loadingWaitRunnable) {
        this.holder = loadingWaitRunnable;
    }

    @Override
    public final void run() {
        this.holder.parent.imagePickerWnd.UpdateValue();
    }
}

/*
 * Closes the holder's dialog and then asks the parent's image picker window to open its
 * previous/next navigation, in that order.
 */
package app.ui.callbacks;

public final class DismissAndOpenRunnable implements Runnable {
    public final LoadingWaitRunnable holder;

    public DismissAndOpenRunnable(LoadingWaitRunnable loadingWaitRunnable) {
        this.holder = loadingWaitRunnable;
    }

    @Override
    public final void run() {
        this.holder.dialog.dismiss();
        this.holder.parent.imagePickerWnd.OpenPrevNext();
    }
}

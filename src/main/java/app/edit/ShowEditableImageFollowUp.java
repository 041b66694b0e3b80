package app.edit;

/**
 * Closes the camera dialog once the editable image view has been shown.
 */
public final class ShowEditableImageFollowUp implements Runnable {
    public final ShowEditableImageClickListener listener;

    public ShowEditableImageFollowUp(ShowEditableImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.dialog != null && listener.dialog.isShowing()) {
            listener.dialog.dismiss();
        }
    }
}

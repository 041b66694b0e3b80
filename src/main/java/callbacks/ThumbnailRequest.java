package callbacks;

import oz.client.shape.ui.ICEditWnd;

/**
 * Posted by ICEditWnd after a rotation: asks native code to redraw the page thumbnail with the
 * text box's current value.
 */
public final class ThumbnailRequest implements Runnable {
    public final ICEditWnd editWnd;

    public ThumbnailRequest(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void run() {
        editWnd.nativeUpdateThumbnail();
    }
}

package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

public final class EditShowNextRunnable implements Runnable {
    public final ICEditWnd editWnd;
    public final boolean forward;

    public EditShowNextRunnable(ICEditWnd wnd, boolean b) {
        editWnd = wnd;
        forward = b;
    }

    @Override
    public final void run() {
        // The target is always the next component id; forward is passed through unchanged.
        editWnd.showPrevNextComp(editWnd.getNextCompId(), forward);
    }
}

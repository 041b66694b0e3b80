package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

public final class EditShowNextRunnable implements Runnable {
    public final ICEditWnd editWnd;
    public final boolean isPrev;

    public EditShowNextRunnable(ICEditWnd wnd, boolean isPrev) {
        editWnd = wnd;
        this.isPrev = isPrev;
    }

    @Override
    public final void run() {
        // The target is always the next component id; isPrev is passed through unchanged.
        editWnd.showPrevNextComp(editWnd.getNextCompId(), isPrev);
    }
}

/*
 * Ends scroll-event ignoring on the edit window, then calls its onClick on the page view twice,
 * first with 0 and then with 1, in that order.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

/**
 * ICEditWnd 對 pageView 觸發點擊的 Runnable
 */
public final class EditPageClickRunnable implements Runnable {

    public final ICEditWnd editWnd;

    public EditPageClickRunnable(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void run() {
        editWnd.endIgnoreScrollEvent();
        editWnd.onClick(0, editWnd.getPageView());
        editWnd.onClick(1, editWnd.getPageView());
    }
}

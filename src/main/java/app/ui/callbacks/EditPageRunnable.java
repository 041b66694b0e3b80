/*
 * When run, calls the edit window's onClick twice on its page view, first with 0 and then with 1.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

public final class EditPageRunnable implements Runnable {
    public final ICEditWnd editWnd;

    public EditPageRunnable(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public void run() {
        editWnd.onClick(0, editWnd.getPageView());
        editWnd.onClick(1,editWnd.getPageView());
    }
}

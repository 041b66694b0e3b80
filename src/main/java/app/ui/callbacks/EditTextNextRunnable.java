/*
 * Runnable that moves from the edit window to its next component; false matches the Next direction
 * used by the other listeners, while Prev passes true.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICEditWnd;

public final class EditTextNextRunnable implements Runnable {
    public final ICEditWnd wnd;

    public EditTextNextRunnable(ICEditWnd iCEditWnd) {
        this.wnd = iCEditWnd;
    }

    @Override
    public final void run() {
        ICEditWnd iCEditWnd = this.wnd;
        iCEditWnd.showPrevNextComp(iCEditWnd.getNextCompId(), false);
    }
}

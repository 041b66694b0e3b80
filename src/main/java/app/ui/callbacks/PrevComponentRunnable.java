/*
 * Runs the delayed step of PrevButtonClickListener: the listener's edit window shows the component
 * whose id getPrevCompId returns, with true passed.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class PrevComponentRunnable implements Runnable {
    public final PrevButtonClickListener listener;

    public PrevComponentRunnable(PrevButtonClickListener prevButtonClickListener) {
        this.listener = prevButtonClickListener;
    }

    @Override
    public final void run() {
        OZInputComponent component = this.listener.editWnd;
        component.showPrevNextComp(component.getPrevCompId(), true);
    }
}

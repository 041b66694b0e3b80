/*
 * Does the same as CloseComponentDialogRunnable: when run, it closes the given input component's
 * dialog.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class CloseComponentRunnable implements Runnable {
    public final OZInputComponent component;

    public CloseComponentRunnable(OZInputComponent component) {
        this.component = component;
    }

    @Override
    public final void run() {
        this.component.closeInputComponentDialog();
    }
}

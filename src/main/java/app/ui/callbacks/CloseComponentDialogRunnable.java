/*
 * When run, closes the given input component's dialog, so the close can be posted to run later.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class CloseComponentDialogRunnable implements Runnable {
    public final OZInputComponent component;

    public CloseComponentDialogRunnable(OZInputComponent component) {
        this.component = component;
    }

    @Override
    public final void run() {
        this.component.closeInputComponentDialog();
    }
}

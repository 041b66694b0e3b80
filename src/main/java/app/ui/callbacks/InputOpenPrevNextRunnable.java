/*
 * Runnable that calls OpenPrevNext on the input component, so the call can be posted and run
 * later.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class InputOpenPrevNextRunnable implements Runnable {
    public final OZInputComponent component;

    public InputOpenPrevNextRunnable(OZInputComponent oZInputComponent) {
        this.component = oZInputComponent;
    }

    @Override
    public final void run() {
        this.component.OpenPrevNext();
    }
}

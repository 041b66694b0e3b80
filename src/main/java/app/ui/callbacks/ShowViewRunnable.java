/*
 * When run, makes the given view visible and invalidates it so it is redrawn.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZInputComponent;

public final class ShowViewRunnable implements Runnable {
    public final OZInputComponent component;
    public final View view;

    public ShowViewRunnable(OZInputComponent component, View view) {
        this.component = component;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);
        this.view.invalidate();
    }
}

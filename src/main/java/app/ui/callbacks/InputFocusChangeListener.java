/*
 * When a view that is still attached to a parent loses focus, posts a FocusLostRunnable for it on
 * the component's queue instead of handling it inside the callback; gaining focus is ignored.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZInputComponent;

public final class InputFocusChangeListener implements View.OnFocusChangeListener {
    public final OZInputComponent component;

    public InputFocusChangeListener(OZInputComponent oZInputComponent) {
        this.component = oZInputComponent;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && view.getParent() != null) {
            this.component.post(new FocusLostRunnable(view));
        }
    }
}

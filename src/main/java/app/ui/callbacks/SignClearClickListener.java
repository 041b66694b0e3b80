/*
 * Clear-button listener bound to one signature view. Each click calls that view's clearByButton.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZSignView;

public final class SignClearClickListener implements View.OnClickListener {
    public final OZSignView signView;

    public SignClearClickListener(OZSignView view) {
        signView = view;
    }

    @Override
    public final void onClick(View view) {
        signView.clearByButton();
    }
}

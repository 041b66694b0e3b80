/*
 * Tap handler for a signature view on the sign pad. It refreshes the reusable path from the view,
 * and selects and shows the pad when a highlight colour is set. It repaints unless the pad is in
 * dialog mode.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;

public final class SignPadClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;
    public final OZSignView signView;

    public SignPadClickListener(final ICSignPadWnd wnd, final OZSignView view) {
        signPadWnd = wnd;
        signView = view;
    }

    @Override
    public final void onClick(View view) {
        signPadWnd.updateReusablePath(signView);

        if (signPadWnd.nativeIsSetSignPadHighLightColor()) {
            signView.getICParent().selectSignPad(signView);
            signView.getICParent().setShowThis(true);
        }

        if (!signPadWnd.isSignModeDialog()) {
            signPadWnd.repaint();
        }
    }
}

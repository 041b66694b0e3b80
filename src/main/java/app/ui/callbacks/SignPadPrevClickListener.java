/*
 * Previous button for the sign pad outside the dialog. It disables itself, moves to the previous
 * component and requests a redraw, without calling UpdateValue or closing a dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadPrevClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadPrevClickListener(final ICSignPadWnd wnd) {
        signPadWnd = wnd;
    }

    @Override
    public final void onClick(final View view) {
        if (signPadWnd.isShowPrevBtn() && view.isClickable()) {
            view.setClickable(false);
            signPadWnd.showPrevNextComp(signPadWnd.getPrevCompId(), true);
            signPadWnd.postInvalidate();
        }
    }
}

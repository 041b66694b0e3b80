/*
 * Next button inside the sign pad dialog. When a next button is shown and this one is still
 * clickable, it disables itself, calls UpdateValue, moves forward and closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadNextDialogClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadNextDialogClickListener(final ICSignPadWnd wnd) {
        signPadWnd = wnd;
    }

    @Override
    public final void onClick(final View view) {
        if (signPadWnd.isShowNextBtn() && view.isClickable()) {
            view.setClickable(false);
            signPadWnd.UpdateValue();
            signPadWnd.showPrevNextComp(signPadWnd.getNextCompId(), false);
            signPadWnd.closeInputComponentDialog();
        }
    }
}

/*
 * Previous button inside the sign pad dialog. When allowed and still clickable, it disables
 * itself, calls UpdateValue, moves to the previous component and then closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadPrevDialogClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPadWnd;

    public SignPadPrevDialogClickListener(final ICSignPadWnd wnd) {
        signPadWnd = wnd;
    }

    @Override
    public final void onClick(final View view) {
        if (signPadWnd.isShowPrevBtn() && view.isClickable()) {
            view.setClickable(false);
            signPadWnd.UpdateValue();
            signPadWnd.showPrevNextComp(signPadWnd.getPrevCompId(), true);
            signPadWnd.closeInputComponentDialog();
        }
    }
}

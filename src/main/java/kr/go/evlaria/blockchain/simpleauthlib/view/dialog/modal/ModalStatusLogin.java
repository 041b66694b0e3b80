/*
 * Shows the dlg_status_login modal. For the _CYROLOR user, onCreateView swaps in the pass icon and
 * the alternate confirm background before the base class finishes. Every button and back event is
 * forwarded unchanged to AbstractDialogModal.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalStatusLogin extends AbstractDialogModal {

    public ModalStatusLogin(Context context) {
        super(context);
    }

    /**
     * The IDialog given here goes to the base class. With ModalDialog, each of the dialog's events
     * simply cancels it.
     */
    public ModalStatusLogin(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_status_login;
    }

    @Override
    protected int onCreateView() {

        // The _CYROLOR user gets the pass icon and alternate confirm background. dlg_auth_icon must
        // be an ImageView in dlg_status_login, or the cast throws.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
            // Runs only in the _CYROLOR branch. It needs dlg_auth_confirm_bg in this layout;
            // otherwise findViewById returns null and this call throws.
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        return super.onCreateView();
    }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void clickClose() {
        super.clickClose();
    }

    @Override
    protected void clickConfirm() {
        super.clickConfirm();
    }
}

/*
 * Shows a modal dialog built from the dlg_auth_unregistered_2 layout. In onCreateView it reads
 * USER() from the HSimpleAuth singleton and, for the _CYROLOR user, restyles the icon and confirm
 * background before returning the base class's result. Back, close and confirm events are all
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

/**
 * <p>신원인증용 service가 등록되어 있을 경우 dialog</p>
 */
public class ModalAuthUnregistered2 extends AbstractDialogModal {

    public ModalAuthUnregistered2(Context context) {
        super(context);
    }

    /**
     * The IDialog given here goes to the base class. ModalDialog is one implementation, and it
     * cancels the dialog on every event it receives.
     */
    public ModalAuthUnregistered2(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_unregistered_2;
    }

    @Override
    protected int onCreateView() {

        // Same _CYROLOR styling as the unregistered_1 dialog: exclamation icon plus alternate
        // confirm background. Both view ids must exist in dlg_auth_unregistered_2, or findViewById
        // yields null.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        // The value from the base class is passed through unchanged.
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

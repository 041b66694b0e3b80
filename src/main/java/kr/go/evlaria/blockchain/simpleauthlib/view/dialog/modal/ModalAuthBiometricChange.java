package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * 생체인증이 변경된 경우.
 */
public class ModalAuthBiometricChange extends AbstractDialogModal {
    public ModalAuthBiometricChange(Context context) {
        super(context);
    }

    public ModalAuthBiometricChange(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        // The layout named here must hold an ImageView with id dlg_auth_icon and a view with id
        // dlg_auth_confirm_bg. Otherwise the _CYROLOR branch below fails on the cast or on a null
        // view.
        return R.layout.dlg_auth_biometric_change;
    }

    @Override
    protected int onCreateView() {
        // Only the _CYROLOR user gets the alternate pass icon and confirm background. Every other
        // user keeps the layout's defaults, and the base result is returned unchanged.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        return super.onCreateView();
    }

    @Override
    protected void clickClose() {
        super.clickClose();
    }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void clickConfirm() {
        super.clickConfirm();
    }
}

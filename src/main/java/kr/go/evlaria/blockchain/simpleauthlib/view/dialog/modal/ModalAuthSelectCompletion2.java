package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * <p>신원 인증용 service에서 1 procedure 이후의 website에서 2 procedure 에 달성했을 경우 사용자에게 알림 하는 dialog</p>
 */
public class ModalAuthSelectCompletion2 extends AbstractDialogModal {

    public ModalAuthSelectCompletion2(Context context) {
        super(context);
    }

    public ModalAuthSelectCompletion2(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_select_completion2;
    }

    @Override
    protected int onCreateView() {

        // Only the _CYROLOR user gets the alternate pass icon and confirm background; others keep
        // the layout's defaults. The layout must contain dlg_auth_icon as an ImageView and
        // dlg_auth_confirm_bg, or these calls throw.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        // The swap happens before delegating, and the base result is returned unchanged.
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

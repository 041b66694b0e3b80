package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * Id 완료 안내 팝업.
 */
public class ModalAuthIdCompletion extends AbstractDialogModal {
    public ModalAuthIdCompletion(Context context) {
        super(context);
    }

    public ModalAuthIdCompletion(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        // This layout must hold an ImageView dlg_auth_icon and a view dlg_auth_confirm_bg for the
        // _CYROLOR branch below.
        return R.layout.dlg_auth_id_completion;
    }

    @Override
    protected int onCreateView() {
        // As with the other completion dialogs, _CYROLOR gets both the pass icon and the alternate
        // confirm background. Other users keep the layout defaults.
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

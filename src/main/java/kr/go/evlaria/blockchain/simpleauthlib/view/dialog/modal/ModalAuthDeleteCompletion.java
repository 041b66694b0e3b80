/*
 * Shows the delete-completion modal on the dlg_auth_delete_completion layout. When the HSimpleAuth
 * singleton reports the _CYROLOR user, it swaps in the pass icon and the alternate confirm
 * background before deferring to AbstractDialogModal. The close, back and confirm hooks only call
 * their base versions.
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
 * 삭제 완료.
 */
public class ModalAuthDeleteCompletion extends AbstractDialogModal {
    public ModalAuthDeleteCompletion(Context context) {
        super(context);
    }

    /**
     * The given IDialog is forwarded to the base class, while the Context-only constructor above
     * passes none.
     */
    public ModalAuthDeleteCompletion(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        // This layout needs an ImageView dlg_auth_icon and a view dlg_auth_confirm_bg. A missing
        // or differently typed view only shows up for _CYROLOR users.
        return R.layout.dlg_auth_delete_completion;
    }

    @Override
    protected int onCreateView() {
        // The user is read from the singleton each time onCreateView runs, so a user change
        // between two showings changes the styling of the next one.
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

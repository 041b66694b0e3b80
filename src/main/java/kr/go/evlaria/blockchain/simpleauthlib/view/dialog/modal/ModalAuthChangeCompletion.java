/*
 * Builds the change-completion modal on the dlg_auth_change_completion layout. For _CYROLOR users
 * it recolours the pass icon and the confirm background, then hands control to
 * AbstractDialogModal. Button and back-key handling go straight to the base class.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthChangeCompletion extends AbstractDialogModal {
    public ModalAuthChangeCompletion(Context context) {
        super(context);
    }

    /**
     * The IDialog is handed to the base class. The Context-only constructor above supplies none.
     */
    public ModalAuthChangeCompletion(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_change_completion;
    }

    @Override
    protected int onCreateView() {
        // For _CYROLOR, the icon and confirm background are swapped before the base onCreateView
        // runs. Other users keep the layout defaults.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }
        // The base onCreateView result is passed back untouched, so this class changes only the
        // views and not the returned value.
        return super.onCreateView();
    }

    /**
     * Close, back and confirm add nothing to the base class, so the dialog behaves exactly as
     * AbstractDialogModal defines it.
     */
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

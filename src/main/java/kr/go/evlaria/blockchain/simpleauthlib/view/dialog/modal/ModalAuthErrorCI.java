/*
 * Error modal on the dlg_auth_error_ci layout. For _CYROLOR users only, it replaces the icon with
 * the exclamation variant and then returns the base class's onCreateView result. Constructors and
 * the three input hooks pass straight through to AbstractDialogModal.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthErrorCI extends AbstractDialogModal {
    public ModalAuthErrorCI(Context context) {
        super(context);
    }

    /**
     * The given IDialog goes to the base class, and the Context-only constructor passes none.
     */
    public ModalAuthErrorCI(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_error_ci;
    }

    @Override
    protected int onCreateView() {
        // For _CYROLOR the icon becomes the exclamation variant. The layout must give dlg_auth_icon
        // as an ImageView for this cast.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
        }
        return super.onCreateView();
    }

    /**
     * Closing, back and confirm keep the base behaviour unchanged, since each override only calls
     * super.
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

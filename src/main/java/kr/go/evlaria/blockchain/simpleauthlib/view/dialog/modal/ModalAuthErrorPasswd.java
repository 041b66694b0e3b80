/*
 * Password-mismatch error modal built on dlg_auth_input_passwd_failed. For the _CYROLOR user it
 * shows the exclamation icon; for any other user every view stays as the layout defines it. In
 * both cases it then defers to AbstractDialogModal.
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
 * 비밀번호가 일치하지 않는 경우.
 */
public class ModalAuthErrorPasswd extends AbstractDialogModal {

    /**
     * This is the only constructor, so every instance is created with an IDialog passed to the
     * base class. The sibling dialogs can also be built from a Context alone.
     */
    public ModalAuthErrorPasswd(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_input_passwd_failed;
    }

    @Override
    protected int onCreateView() {
        // For _CYROLOR the icon becomes the exclamation variant, and nothing else changes.
        // dlg_auth_icon must be an ImageView in this layout.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
        }
        return super.onCreateView();
    }

    /**
     * Close, back and confirm only call their base versions and add no behaviour.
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

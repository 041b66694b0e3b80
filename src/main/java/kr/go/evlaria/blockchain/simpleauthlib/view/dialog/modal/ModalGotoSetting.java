/*
 * Shows a modal dialog from the dlg_goto_setting layout. onCreateView restyles it for the _CYROLOR
 * user and then returns the base class's result. Back, close and confirm are passed straight to
 * AbstractDialogModal, so all handling of those events lives there or in the IDialog given to the
 * second constructor.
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
 * <p>인증서 GUI Manager에 접속 가능한지에 대한 dialog</p>
 */
public class ModalGotoSetting extends AbstractDialogModal {

    public ModalGotoSetting(Context context) {
        super(context);
    }

    public ModalGotoSetting(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int getLayoutID() {
        // This layout must contain both ids that onCreateView looks up, with dlg_auth_icon as an
        // ImageView. Otherwise the _CYROLOR branch throws.
        return R.layout.dlg_goto_setting;
    }

    @Override
    protected int onCreateView() {

        // For the _CYROLOR user the icon becomes an exclamation mark and the confirm button gets the
        // alternate background. Others keep the layout defaults.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        // Passes the base result through unchanged.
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

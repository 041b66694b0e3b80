package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * <p>신원인증용 service가 등록되지 않았을 경우 dialog</p>
 */
public class ModalAuthUnregistered1 extends AbstractDialogModal {

    public ModalAuthUnregistered1(Context context) {
        super(context);
    }

    public ModalAuthUnregistered1(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_unregistered_1;
    }

    @Override
    protected int onCreateView() {

        // For the _CYROLOR user the icon becomes the exclamation mark and the confirm background
        // changes. dlg_auth_icon must be an ImageView in this layout, or the cast fails.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        // Every other user sees the layout as defined. The base class's return value passes
        // through untouched.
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

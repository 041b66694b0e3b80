package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * 정보가 일치하지 않는 경우.
 */
public class ModalAuthInfoInconsistency extends AbstractDialogModal {
    public ModalAuthInfoInconsistency(Context context) {
        super(context);
    }

    public ModalAuthInfoInconsistency(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        // This layout must hold an ImageView dlg_auth_icon, because the _CYROLOR branch casts it.
        return R.layout.dlg_auth_info_inconsistency;
    }

    @Override
    protected int onCreateView() {
        // Only the icon is swapped for _CYROLOR. The confirm background is left as the layout
        // defines it, as in the other error dialogs.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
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

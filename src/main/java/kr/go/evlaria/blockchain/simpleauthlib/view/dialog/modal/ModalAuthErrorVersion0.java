/*
 * Version warning modal without a download button, on the dlg_auth_error_version0 layout. For
 * _CYROLOR users the icon becomes the exclamation variant. All remaining behaviour, including
 * close, back and confirm handling, is left to AbstractDialogModal.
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
 * 버전정보 경고 팝업
 */
public class ModalAuthErrorVersion0 extends AbstractDialogModal {
    public ModalAuthErrorVersion0(Context context) {
        super(context);
    }

    /**
     * Forwards the IDialog to the base class. The Context-only constructor above passes none.
     */
    public ModalAuthErrorVersion0(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_error_version0;
    }

    @Override
    protected int onCreateView() {
        // Only the _CYROLOR user sees the exclamation icon variant, and the base result is returned
        // unchanged.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
        }
        return super.onCreateView();
    }

    /**
     * Each input hook delegates unchanged, so this dialog dismisses exactly as its base does.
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

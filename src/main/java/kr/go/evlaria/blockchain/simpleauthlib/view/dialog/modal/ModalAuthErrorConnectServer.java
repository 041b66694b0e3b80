/*
 * Server-connection error modal that inflates dlg_auth_error_connect_server. When HSimpleAuth
 * reports the _CYROLOR user, it sets the exclamation icon before returning the base onCreateView
 * result. Its close, back and confirm overrides only call the base versions.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthErrorConnectServer extends AbstractDialogModal {
    private String mErrorCode = "-1";

    public ModalAuthErrorConnectServer(Context context) {
        super(context);
    }

    /**
     * The IDialog is forwarded to the base class. The Context-only constructor above does not
     * supply one.
     */
    public ModalAuthErrorConnectServer(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_error_connect_server;
    }

    @Override
    protected int onCreateView() {
        // Only the icon is swapped for _CYROLOR. The confirm background is not touched, unlike in
        // the completion dialogs.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
        }
        return super.onCreateView();
    }

    /**
     * There is no extra step here, so dismissal behaves exactly as AbstractDialogModal defines it,
     * and the same holds for back and confirm below.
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

package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * 전달받은 메시지를 표시하는 에러 팝업.
 */
public class ModalAuthError extends AbstractDialogModal {
    /**
     * Both constructors assign the caller's message, so this initial value never survives
     * construction.
     */
    private String mMessage = "-1";

    /**
     * The message is only stored here. It reaches the TextView when onCreateView runs.
     */
    public ModalAuthError(Context context, String message) {
        super(context);
        Message(message);
    }

    public ModalAuthError(Context context, String message, IDialog iDialog) {
        super(context, iDialog);
        Message(message);
    }

    private void Message(String message) {
        mMessage = message;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_error;
    }

    /**
     * The message is set for every user, and only the icon changes for _CYROLOR. Error dialogs leave
     * the confirm background as the layout defines it. The layout must provide a TextView
     * dlg_auth_message.
     */
    @Override
    protected int onCreateView() {
        ((TextView)findViewById(R.id.dlg_auth_message)).setText(mMessage);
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

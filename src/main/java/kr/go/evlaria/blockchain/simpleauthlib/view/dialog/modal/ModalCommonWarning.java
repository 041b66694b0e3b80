/*
 * Presets the ModalCommon confirm background to bg_dialog_g once the views are bound.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalCommonWarning extends  ModalCommon {
    public ModalCommonWarning(Context context) {
        super(context);
    }

    public ModalCommonWarning(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int onCreateView() {
        // Must run first because Confirm needs mConfirmLayout, which only the parent binds. 0 is
        // returned in place of the parent's value.
        super.onCreateView();

        Confirm(R.drawable.bg_dialog_g);

        return 0;
    }

    @Override
    public void Message(String msg) {
        super.Message(msg);
    }
}

/*
 * Implements IDialog so that back, close, confirm and previous events each just cancel the dialog
 * passed in.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.app.Dialog;

import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalDialog implements IDialog {

    @Override
    public void onBackPressed(Object obj) {

        // obj must be an android.app.Dialog, or the cast throws ClassCastException. cancel also
        // runs any cancel listener before dismissing.
        Dialog dialog = (Dialog)obj;

        dialog.cancel();
    }

    @Override
    public void onClickClose(Object obj) {

        Dialog dialog = (Dialog)obj;

        dialog.cancel();
    }

    @Override
    public void onClickConfirm(Object obj) {

        Dialog dialog = (Dialog)obj;

        dialog.cancel();
    }

    @Override
    public void onPrevious(Object obj) {

        Dialog dialog = (Dialog)obj;

        dialog.cancel();
    }
}

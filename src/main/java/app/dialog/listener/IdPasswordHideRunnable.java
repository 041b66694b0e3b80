/*
 * First step of the ID/password OK button, posted at the front of the queue: hides the keyboard
 * for the ID and password fields and dismisses the dialog.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class IdPasswordHideRunnable implements Runnable {

    public final IdPasswordOkListener owner;

    public IdPasswordHideRunnable(IdPasswordOkListener ow) {
        owner = ow;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) owner.passwordUi.m_context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.passwordUi.idEdit.getWindowToken(), 0);

        imm = (InputMethodManager) owner.passwordUi.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.passwordUi.passwordEdit.getWindowToken(), 0);

        // The fields' text can still be read after dismissal, and IdPasswordApplyRunnable reads it
        // about 100 ms later.
        owner.passwordUi.m_dialog.dismiss();
    }


}

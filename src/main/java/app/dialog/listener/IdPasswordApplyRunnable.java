/*
 * Delayed second step of the ID/password OK button: passes the entered ID and password to the
 * frame with the cancel flag set to false, then schedules a redraw.
 */
package app.dialog.listener;

public final class IdPasswordApplyRunnable implements Runnable {

    public final IdPasswordOkListener owner;

    public IdPasswordApplyRunnable(IdPasswordOkListener ow) {
        owner = ow;
    }

    @Override
    public void run() {

        owner.passwordUi.m_frame.nativeOnSetIDPassword(false,
                owner.passwordUi.idEdit.getText().toString(), owner.passwordUi.passwordEdit.getText()
                        .toString());
        owner.passwordUi.m_frame.postInvalidate();


    }


}

/*
 * Handles the "do not save" choice of the existing-file prompt: it abandons the save, clears the
 * data-save flag, closes the save dialog if there is one, and resets the save view with nullInit.
 */
package app.dialog.listener;

import android.content.DialogInterface;

public final class SaveNotSaveListener implements android.content.DialogInterface.OnClickListener {

    public final SaveViewOkListener owner;

    public SaveNotSaveListener(SaveViewOkListener ow) {
        owner = ow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //네이티브 핸들러에 취소사실을 알린다.
        if (owner.saveView.m_isDataSave) {
            owner.saveView.nativeOnCancel();
        }
        owner.saveView.m_isDataSave = false;
        if (owner.saveView.m_dialog != null) {
            owner.saveView.m_dialog.dismiss();
        }
        owner.saveView.nullInit();
    }
}

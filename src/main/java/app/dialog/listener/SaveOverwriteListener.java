/*
 * Handles the overwrite choice of the existing-file prompt by handing the save to the save view's
 * overwriteSave.
 */
package app.dialog.listener;

import android.content.DialogInterface;

// 확인
public final class SaveOverwriteListener implements android.content.DialogInterface.OnClickListener {

    public final SaveViewOkListener owner;

    public SaveOverwriteListener(SaveViewOkListener ow) {
        owner = ow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveView.overwriteSave();
    }
}

package app.dialog.listener;

import android.content.DialogInterface;

public final class SaveOverwriteClickListener implements android.content.DialogInterface.OnClickListener {
    public final SaveConfirmClickListener2 confirm;

    public SaveOverwriteClickListener(SaveConfirmClickListener2 listener) {
        confirm = listener;
    }

    /**
     * "Overwrite" button. The browser console was already dismissed in SaveConfirmClickListener2.
     */
    public final void onClick(DialogInterface dialog, int which) {
        confirm.browserView.ozView.overwriteSave();
    }
}

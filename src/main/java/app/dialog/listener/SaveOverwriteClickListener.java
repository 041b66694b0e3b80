/*
 * Confirms an overwrite by calling overwriteSave on the save view reached through the given
 * FileBrowserSaveClickListener; the clicked dialog and the button index are not used.
 */
package app.dialog.listener;

import android.content.DialogInterface;

public final class SaveOverwriteClickListener implements android.content.DialogInterface.OnClickListener {
    public final FileBrowserSaveClickListener confirm;

    public SaveOverwriteClickListener(FileBrowserSaveClickListener listener) {
        confirm = listener;
    }

    /**
     * "Overwrite" button. The browser console was already dismissed in FileBrowserSaveClickListener.
     */
    public final void onClick(DialogInterface dialog, int which) {
        confirm.browserView.ozView.overwriteSave();
    }
}

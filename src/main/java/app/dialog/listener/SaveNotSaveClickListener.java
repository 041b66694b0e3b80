/*
 * Handles the answer not to save. For a data save it first cancels through nativeOnCancel, then
 * clears the data-save flag, dismisses the save dialog if one exists and resets the view with
 * nullInit.
 */
package app.dialog.listener;

import android.content.DialogInterface;

public final class SaveNotSaveClickListener implements android.content.DialogInterface.OnClickListener {
    public final FileBrowserSaveClickListener confirm;

    public SaveNotSaveClickListener(FileBrowserSaveClickListener listener) {
        confirm = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(confirm.browserView.ozView.m_isDataSave)
        {
            if(confirm.browserView.ozView != null)
                confirm.browserView.ozView.nativeOnCancel();
        }
        // The flag is cleared only after the check above, so the cancel is sent for the pending
        // data save before the flag is reset.
        confirm.browserView.ozView.m_isDataSave = false;
        if(confirm.browserView.ozView.m_dialog != null)
            confirm.browserView.ozView.m_dialog.dismiss();
        if(confirm.browserView.ozView != null)
            confirm.browserView.ozView.nullInit();
    }
}

/*
 * Reacts to the dismissal of any email dialog by finding its entry in the shared static list on
 * OZSaveView, notifying it through nativeOnDismiss and removing it from the list.
 */
package app.dialog.listener;

import android.content.DialogInterface;

import oz.viewer.ui.dlg.OZEmailDlg;
import oz.viewer.ui.dlg.OZSaveView;

public final class EmailDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    public EmailDialogDismissListener() {
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        for(int i = 0; i < OZSaveView.emailDlgArray.size(); i++) {
            // Entries whose dialog is null are skipped, and a dismissed dialog with no matching
            // entry changes nothing.
            if(((OZEmailDlg) OZSaveView.emailDlgArray.get(i)).getDialog() != null && ((OZEmailDlg) OZSaveView.emailDlgArray.get(i)).getDialog().equals(dialogInterface)) {
                ((OZEmailDlg) OZSaveView.emailDlgArray.get(i)).nativeOnDismiss();
                OZSaveView.emailDlgArray.remove(i);
                // The loop must stop here because remove(i) shifts the later entries down; only
                // the first match is handled.
                break;
            }
        }

    }
}

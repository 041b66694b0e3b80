/*
 * On dismissal, clears the alert view's dialog reference and then passes the event to its optional
 * dismiss listener.
 */
package belvedex;

import android.content.DialogInterface;

import oz.viewer.ui.df.view.DFAlertDialogView;

public final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener
{
    public final DFAlertDialogView dialogView;

    public DialogDismissListener(DFAlertDialogView dialogView)
    {
        this.dialogView = dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Cleared first, so the view no longer holds a closed dialog when its own listener runs.
        this.dialogView.mDialog = null;
        if (this.dialogView.mDismiss != null)
            this.dialogView.mDismiss.onDismiss(dialog);
    }
}

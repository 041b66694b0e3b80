/*
 * Dialog button listener that forwards any press to the alert dialog view's OK handler, whichever
 * button it was.
 */
package belvedex;

import android.content.DialogInterface;

import oz.viewer.ui.df.view.DFAlertDialogView;

public final class DialogOkListener implements android.content.DialogInterface.OnClickListener
{
    public final DFAlertDialogView dialogView;

    public DialogOkListener(DFAlertDialogView dialogView)
    {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.dialogView.OnOK();
    }
}

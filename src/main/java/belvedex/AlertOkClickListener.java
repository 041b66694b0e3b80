/*
 * Dialog button listener that calls the DFAlertDialogView's OnOKOnly for any click, whichever
 * button index arrives.
 */
package belvedex;

import android.content.DialogInterface;

import oz.viewer.ui.df.view.DFAlertDialogView;

public final class AlertOkClickListener implements DialogInterface.OnClickListener {
    public final DFAlertDialogView view;

    public AlertOkClickListener(DFAlertDialogView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.view.OnOKOnly();
    }
}

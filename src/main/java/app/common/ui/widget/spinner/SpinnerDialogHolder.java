package app.common.ui.widget.spinner;

import android.app.Dialog;

/** Holds the one spinner that SpinnerPlugin shows and hides. */
public class SpinnerDialogHolder {
    public static Dialog dialog;

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Wraps a single Dialog that shows the progress layout. show and dismiss do nothing once the
 * owning activity is finishing, so the code never acts on a window that is going away.
 */
package com.dalleria.ksw2cs.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import com.dalleria.ksw2cs.R;

public class PkiProgressDlg {
    private final Dialog dialog;

    private final Activity activity;

    public PkiProgressDlg(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(this.activity);
        this.dialog.setContentView(R.layout.progress_dialog);
        // Cancelable, so the user can close it with back; it may already be closed when
        // PkiAuthNumSave checks isShowing before dismissing.
        this.dialog.setCancelable(true);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().clearFlags(2);
    }

    public void dismiss() {
        if (!this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Exposed so callers can query isShowing.
     */
    public Dialog getDialog() {
        return this.dialog;
    }

    public void show() {
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }
}

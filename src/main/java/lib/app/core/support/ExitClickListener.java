/*
 * Dismisses the dialog and finishes the MainActivity it was built with. which is ignored, so any
 * button wired to this listener exits.
 */
package lib.app.core.support;

import android.content.DialogInterface;

import kr.go.cyrolor.android.MainActivity;

/** The update dialog's exit button. */
public class ExitClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

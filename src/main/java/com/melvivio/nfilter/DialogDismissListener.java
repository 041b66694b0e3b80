/*
 * Restarts the app through the guard when any dialog button is pressed, since the button index is
 * ignored.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final ActivityGuard guard;

    public DialogDismissListener(ActivityGuard activityGuardVar) {
        this.guard = activityGuardVar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.guard.restartApp();
    }
}

/*
 * Dialog button listener whose click handler does nothing.
 */
package app.listener;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface v, int w) {

    }
}

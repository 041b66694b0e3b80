/*
 * Click handler that does nothing, for dialog buttons whose only effect is the dialog's own
 * dismissal.
 */
package app.log;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}

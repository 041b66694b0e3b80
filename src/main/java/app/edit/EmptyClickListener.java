package app.edit;

import android.content.DialogInterface;

/**
 * A no-op dialog button handler, for buttons that need no action.
 */
public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override public final void onClick(DialogInterface dialog, int which) { }
}

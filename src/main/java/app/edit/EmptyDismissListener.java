package app.edit;

import android.content.DialogInterface;

/**
 * A no-op dismiss handler; closing the dialog triggers no further work.
 */
public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override public final void onDismiss(DialogInterface dialog) { }
}

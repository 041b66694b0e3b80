/*
 * No-op dialog click handler for buttons needing a listener but no action.
 */
package chant.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener() {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }

}

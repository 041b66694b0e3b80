/*
 * Cleanup that runs when the edit window's input dialog is dismissed. In order, it re-enables page
 * invalidation, drops native focus, refreshes the thumbnail, confirms with an empty string and
 * false, closes the input dialog and resumes scroll handling.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICEditWnd;

public final class EditDismissListener implements DialogInterface.OnDismissListener {
    public final ICEditWnd editWnd;

    public EditDismissListener(final ICEditWnd wnd) {
        editWnd = wnd;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        editWnd.getPageView().isNotInvalidate(false);
        editWnd.nativeOnFocus(false);
        editWnd.nativeUpdateThumbnail();
        editWnd.onCloseInputComponent(true);
        editWnd.confirm("", false);
        editWnd.closeInputComponentDialog();
        editWnd.endIgnoreScrollEvent();
    }
}

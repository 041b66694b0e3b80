package app.edit;

import android.content.DialogInterface;

import oz.viewer.ui.edit.AColorPickerDialog;

/**
 * When the color picker dialog is dismissed, the comment tool window of its base view is shown
 * again; the parameter shadows the field, hence this.dialog.
 */
public final class ColorPickerDismissListener implements DialogInterface.OnDismissListener {
    public final AColorPickerDialog dialog;

    public ColorPickerDismissListener(AColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        this.dialog.getBaseView().showCommentToolWnd();
    }
}

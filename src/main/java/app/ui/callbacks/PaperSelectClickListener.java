/*
 * Choice handler for the paper selection dialog. It reports the chosen paper id, resets the popup
 * state and both paper lists, and closes the input dialog. Then it applies the stored status and
 * runs realOnClick.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PaperSelectClickListener implements DialogInterface.OnClickListener {
    public final ICImagePickerWnd pickerWnd;
    public final int status;

    public PaperSelectClickListener(final ICImagePickerWnd wnd, final int s) {
        pickerWnd = wnd;
        status = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The id is read before paperIds is cleared below. which must be a valid index into that
        // list.
        int selectedPaperId = (Integer) pickerWnd.paperIds.get(which);

        pickerWnd.nativeOnSelectePaperIds(selectedPaperId);

        pickerWnd.isClicked = false;
        pickerWnd.mIDPopupDlg = null;

        if (pickerWnd.paperIds != null) {
            pickerWnd.paperIds.clear();
        }

        if (pickerWnd.paperNames != null) {
            pickerWnd.paperNames.clear();
        }
        pickerWnd.closeInputComponentDialog();
        pickerWnd.setStatus(status);
        pickerWnd.realOnClick();

    }
}

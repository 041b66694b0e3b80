/*
 * Handles a tap in the paper ID list. It passes the paperIds entry at the tapped position to the
 * native side, dismisses the ID popup if one is open, applies the stored status and runs
 * realOnClick.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import oz.client.shape.ui.ICImagePickerWnd;

public final class PaperIdItemClickListener implements AdapterView.OnItemClickListener {
    public final ICImagePickerWnd pickerWnd;
    public final int status;

    public PaperIdItemClickListener(final ICImagePickerWnd wnd, final int s) {
        pickerWnd = wnd;
        status = s;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position must index paperIds, and the entry is unboxed from Integer.
        int selectedPaperId = (Integer) pickerWnd.paperIds.get(position);
        pickerWnd.nativeOnSelectePaperIds(selectedPaperId);

        if (pickerWnd.mIDPopupDlg != null)
            pickerWnd.mIDPopupDlg.dismiss();
        pickerWnd.setStatus(status);
        pickerWnd.realOnClick();
    }
}

/*
 * Handles the choice to save under a different name by opening a fresh file browser dialog on the
 * browser view reached through the given FileBrowserSaveClickListener.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

import oz.viewer.ui.dlg.OZFileBrowserView;

public final class SaveAsDifferentNameListener implements android.content.DialogInterface.OnClickListener {
    public final FileBrowserSaveClickListener confirm;

    public SaveAsDifferentNameListener(FileBrowserSaveClickListener listener) {
        confirm = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // A new Dialog replaces browserView.browser, so after this click that field points at the
        // newly opened browser.
        confirm.browserView.browser = new Dialog(confirm.browserView.m_context);
        confirm.browserView.browser.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // For zip output, the filter is forced to ".zip" on the shared browser view itself, so
        // m_filter keeps that value after this call.
        if(confirm.browserView.m_isZip)
            confirm.browserView.m_filter = ".zip";
        // The new browser fills the dialog and is given et2 as its edit field. The sixth argument
        // is false here, whereas the save view's own browse path passes true.
        confirm.browserView.browser.setContentView(new OZFileBrowserView(confirm.browserView.m_context, confirm.browserView.browser, confirm.browserView.et2, confirm.browserView.m_filter, confirm.browserView.m_isFolder, false, confirm.browserView.ozView, confirm.browserView.m_isZip), new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        confirm.browserView.dialogSizeSetting(confirm.browserView.browser);
        confirm.browserView.browser.show();
    }
}

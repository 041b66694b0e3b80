/*
 * Confirmation handler for a file browser save: writes the chosen filename into a path field, may
 * run an overwrite save, closes the console and records the browser path on OZSaveView.
 */
package app.dialog.listener;

import android.content.DialogInterface;

import oz.viewer.ui.dlg.OZFileBrowserView;
import oz.viewer.ui.dlg.OZHDMOptionView;
import oz.viewer.ui.dlg.OZSaveView;

public final class FileSaveConfirmListener implements DialogInterface.OnClickListener {
    public final SaveFilenameClickListener owner;

    public FileSaveConfirmListener(SaveFilenameClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OZFileBrowserView fileBrowser = this.owner.fileBrowser;
        // Without overwrite display, or after a folder-button click, the name only fills the
        // browser's own edit box; otherwise it fills OZHDMOptionView's or the view's m_ctrlPath,
        // chosen by m_isDataSave, and overwriteSave runs.
        if (!fileBrowser.ozView.m_ShowOverwrite || fileBrowser.m_folderBtnClick) {
            fileBrowser.m_pEditText.setText(fileBrowser.m_filename);
        } else {
            (fileBrowser.ozView.m_isDataSave ? OZHDMOptionView.m_ctrlPath : fileBrowser.ozView.m_ctrlPath).setText(fileBrowser.m_filename);
            this.owner.fileBrowser.ozView.overwriteSave();
        }
        this.owner.fileBrowser.m_console.dismiss();
        OZSaveView.fileBrowserPath = this.owner.fileBrowser.fileBrowserPath;
    }
}

/*
 * Handles the file browser's save button. After closing the console, it can show an alert built
 * from resource strings that asks whether to overwrite the existing file, skip saving, or save
 * under another name. Each answer goes to its own listener, which receives this listener back.
 */
package app.dialog.listener;

import android.view.View;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZFileBrowserView;

public final class FileBrowserSaveClickListener implements android.view.View.OnClickListener {
    public final OZFileBrowserView browserView;

    public FileBrowserSaveClickListener(OZFileBrowserView view) {
        browserView = view;
    }

    /**
     * Always dismisses the console first. The three-way prompt appears only with m_ShowOverwrite
     * and no folder-button click.
     */
    public final void onClick(View v) {
        browserView.m_console.dismiss();
        // The message shows existFileClone's path, then the already-exists line and the what-to-do
        // line. The positive button overwrites, the neutral one does not save, and the negative
        // one saves under a different name. When the condition fails, the click ends after the
        // dismiss.
        if(browserView.ozView.m_ShowOverwrite && !browserView.m_folderBtnClick)
        {
            (new android.app.AlertDialog.Builder(browserView.m_context)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(OZAndroidResource.getResource("export.msg.confirm.save")).setMessage((new StringBuilder()).append(browserView.ozView.existFileClone.getPath()).append("\n").append(OZAndroidResource.getResource("export.msg.confirm.fileAleadyExist")).append("\n").append(OZAndroidResource.getResource("export.msg.confirm.whatDoYouWant")).toString()).setPositiveButton(OZAndroidResource.getResource("export.msg.confirm.overwrite"), new SaveOverwriteClickListener(this)).setNeutralButton(OZAndroidResource.getResource("export.msg.confirm.notSave"), new SaveNotSaveClickListener(this)).setNegativeButton(OZAndroidResource.getResource("export.msg.confirm.saveAsDifferentName"), new SaveAsDifferentNameListener(this)).show();
        }
    }
}

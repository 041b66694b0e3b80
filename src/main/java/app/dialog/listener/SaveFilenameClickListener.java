/*
 * Handles the file browser's save button. It builds the full path from the current folder and the
 * typed name, rejects empty or invalid names, and asks before overwriting an existing file.
 * Otherwise it hands the path back to the calling view and closes the browser.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import java.io.File;

import text.StringBuilderFactory;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZAlertMsgUI;
import oz.viewer.ui.dlg.OZFileBrowserView;
import oz.viewer.ui.dlg.OZHDMOptionView;
import oz.viewer.ui.dlg.OZSaveView;

public final class SaveFilenameClickListener implements android.view.View.OnClickListener {
    public final OZFileBrowserView fileBrowser;

    public SaveFilenameClickListener(OZFileBrowserView view) {
        fileBrowser = view;
    }

    public final void onClick(View view) {
        String editedName = fileBrowser.et2.getText().toString();
        String completePath = (new StringBuilder()).append(fileBrowser.fileBrowserPath).append("/").append(editedName).toString();
        // The lowercased filter extension is appended only when the name is non-empty, the path
        // does not already end in it (ignoring case) and the browser is in file mode. For example,
        // folder "/sdcard", name "report" and filter ".PDF" give "/sdcard/report.pdf", while the
        // name "report.pdf" is left as is.
        if(!editedName.equals("") && !completePath.toLowerCase().endsWith(fileBrowser.m_filter.toLowerCase()) && !fileBrowser.m_isFolder)
            completePath = StringBuilderFactory.create(completePath).append(fileBrowser.m_filter.toLowerCase()).toString();
        // m_filename is set before the name checks, so it is updated even when an empty or invalid
        // name makes the method return early.
        fileBrowser.m_filename = completePath;
        File file = new File(completePath);
        // An empty name returns silently, with no message.
        if("".equals(editedName))
            return;
        // Reject names containing / \ : * ? < > |
        if(editedName.indexOf(47) >= 0 || editedName.indexOf(92) >= 0 || editedName.indexOf(58) >= 0 || editedName.indexOf(42) >= 0 || editedName.indexOf(63) >= 0 || editedName.indexOf(60) >= 0 || editedName.indexOf(62) >= 0 || editedName.indexOf(124) >= 0)
        {
            Dialog fileBrowserAlert = new Dialog(fileBrowser.m_context);
            fileBrowserAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            OZAlertMsgUI fileBrowserAlertView = new OZAlertMsgUI(fileBrowser.m_context, fileBrowserAlert, OZAndroidResource.getResource("save.path.dlg.title.label"), OZAndroidResource.getResource("filename.invalid"), null);
            fileBrowserAlert.setContentView(fileBrowserAlertView);
            fileBrowserAlert.show();
            return;
        }
        // Only an existing regular file triggers the overwrite question. Its positive button goes
        // to FileSaveConfirmListener, and its negative button just closes the question; an
        // existing directory falls through to the branch below.
        if(file.exists() && !file.isDirectory())
        {
            (new android.app.AlertDialog.Builder(fileBrowser.m_context)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(OZAndroidResource.getResource("export.msg.confirm.title")).setMessage((new StringBuilder()).append(file.getName()).append(OZAndroidResource.getResource("export.msg.confirm")).toString()).setPositiveButton(OZAndroidResource.getResource(61090), new FileSaveConfirmListener(this)).setNegativeButton(OZAndroidResource.getResource(61091), null).show();
        } else
        {
            // With m_ShowOverwrite set and no folder button click, the path is written into the
            // save path field and ok() is called on the save view. For data saves that field is
            // HDM's static one; otherwise it is the save view's own.
            if(fileBrowser.ozView.m_ShowOverwrite && !fileBrowser.m_folderBtnClick)
            {
                android.widget.EditText textControl = null;
                if(fileBrowser.ozView.m_isDataSave)
                    textControl = OZHDMOptionView.m_ctrlPath;
                else
                    textControl = fileBrowser.ozView.m_ctrlPath;
                textControl.setText(fileBrowser.m_filename);
                if(fileBrowser.ozView != null)
                    fileBrowser.ozView.ok();
            } else
            {
                // Otherwise the path is only written into m_pEditText, and ok() is not called.
                fileBrowser.m_pEditText.setText(fileBrowser.m_filename);
            }
            fileBrowser.m_console.dismiss();
            // The browsed folder is kept in OZSaveView's static fileBrowserPath, which all save
            // views share.
            OZSaveView.fileBrowserPath = fileBrowser.fileBrowserPath;
        }
    }
}

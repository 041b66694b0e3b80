/*
 * OK button of the save dialog. It works out the target path and, if that file already exists,
 * asks whether to overwrite, skip or pick another name before calling ok(). SaveOverwriteListener,
 * SaveNotSaveListener and SaveBrowserDialogListener handle the three answers, and each reaches the
 * save view through this listener's saveView field.
 */
package app.dialog.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZHDMOptionView;
import oz.viewer.ui.dlg.OZSaveView;

public final class SaveViewOkListener implements android.view.View.OnClickListener {

    public final OZSaveView saveView;

    public SaveViewOkListener(OZSaveView parent) {
        saveView = parent;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) saveView.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(saveView.m_ctrlPath.getWindowToken(), 0);
        String tempPath = saveView.m_ctrlPath.getText().toString();
        // When m_ctrlDirection1 is checked on an ordinary save, the path and existence checks are
        // skipped and ok() runs at once.
        if (!saveView.m_ctrlDirection1.isChecked() || saveView.m_isDataSave) {
            if (!saveView.m_isDataSave) {
                saveView.FilterSelect();
            }

            // 확장자가 없으면 필터의 확장자를 붙인다.
            if (!tempPath.toLowerCase().endsWith(saveView.m_filter.toLowerCase())
                    && !saveView.m_isFolder) {
                // The comparison ignores case: with the filter ".PDF", "a/report" becomes
                // "a/report.pdf", while "a/Report.pdf" stays as typed.
                tempPath += saveView.m_filter.toLowerCase();
            }
            if (saveView.m_isDataSave) {
                // Data saves discard the typed path, including any appended extension, and use the
                // path field of OZHDMOptionView instead.
                tempPath = OZHDMOptionView.m_ctrlPath.getText().toString();
            }
            File file = new File(tempPath);
            // The file being checked is kept on the save view as existFileClone.
            saveView.existFileClone = file;
            // The prompt appears only for an existing regular file and only when m_ShowOverwrite
            // is set; directories and new paths go straight to ok().
            if (file.exists() && !file.isDirectory() && saveView.m_ShowOverwrite) {

                AlertDialog.Builder adlgBuilder = new AlertDialog.Builder(saveView.m_context);
                adlgBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                adlgBuilder.setTitle(OZAndroidResource.getResource("export.msg.confirm.save"));
                adlgBuilder.setMessage(file.getPath() + "\n"
                        + OZAndroidResource.getResource("export.msg.confirm.fileAleadyExist") + "\n"
                        + OZAndroidResource.getResource("export.msg.confirm.whatDoYouWant"));
                adlgBuilder.setPositiveButton(OZAndroidResource.getResource("export.msg.confirm.overwrite"),
                        new SaveOverwriteListener(this));
                adlgBuilder.setNeutralButton(OZAndroidResource.getResource("export.msg.confirm.notSave"),
                        new SaveNotSaveListener(this));
                adlgBuilder.setNegativeButton(OZAndroidResource.getResource("export.msg.confirm.saveAsDifferentName"),
                        new SaveBrowserDialogListener(this));
                adlgBuilder.show();
            } else {
                saveView.ok();

            }
        } else {
            saveView.ok();
        }
    }
}

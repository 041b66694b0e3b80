/*
 * Opens a file browser dialog from the existing-file prompt so the user can pick another target.
 * The dialog is stored in the save view's browser field and is shown after sizing.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.FrameLayout;

import oz.viewer.ui.dlg.OZFileBrowserView;

// 다른 이름으로 저장
public final class SaveBrowserDialogListener implements android.content.DialogInterface.OnClickListener {

    public final SaveViewOkListener owner;

    public SaveBrowserDialogListener(SaveViewOkListener ow) {
        owner = ow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveView.browser = new Dialog(owner.saveView.m_context);
        owner.saveView.browser.requestWindowFeature(Window.FEATURE_NO_TITLE); //Dialog의 title을 안보이게 한다.
        // Ordinary saves pick the filter through FilterSelect; data saves take it from
        // hdmOptionView.m_format.
        if (!owner.saveView.m_isDataSave) {
            owner.saveView.FilterSelect();//Filter default
        } else {
            owner.saveView.m_filter = owner.saveView.hdmOptionView.m_format;
        }

        // A zip save overrides either choice with ".zip".
        if (owner.saveView.m_isZip)
            owner.saveView.m_filter = ".zip";
        // The browser view receives the path field, the filter, the folder and zip flags, and the
        // save view itself, and it fills the whole dialog.
        owner.saveView.browser.setContentView(new OZFileBrowserView(owner.saveView.m_context, //Context
                        owner.saveView.browser,//Dialog
                        owner.saveView.m_ctrlPath,
                        owner.saveView.m_filter,
                        owner.saveView.m_isFolder,
                        false,
                        owner.saveView,
                        owner.saveView.m_isZip),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));

        // Sizing runs before show, so the dialog opens at the size that was set.
        owner.saveView.dialogSizeSetting(owner.saveView.browser);

        owner.saveView.browser.show();
    }
}

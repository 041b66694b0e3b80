/*
 * Click handler that dismisses the save view's option dialog; optionDialog must already be set
 * when the click arrives.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZSaveView;

public final class OptionDialogCloseListener implements View.OnClickListener {
    public final OZSaveView saveView;

    public OptionDialogCloseListener(OZSaveView saveView) {
        this.saveView = saveView;
    }

    @Override
    public final void onClick(View v) {
        saveView.optionDialog.dismiss();
    }
}

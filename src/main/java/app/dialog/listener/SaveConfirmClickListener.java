/*
 * Confirms the save options: the basic view's native OK check runs first, then the format
 * selection is reapplied, then the option view matching the selected format's icon number runs its
 * own native OK. The option dialog closes only when both checks pass; any failure leaves it open.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZSaveView;
import oz.viewer.ui.dlg.OZUtilView;

public final class SaveConfirmClickListener implements View.OnClickListener {
    public final OZSaveView saveView;

    public SaveConfirmClickListener(OZSaveView saveView) {
        this.saveView = saveView;
    }

    @Override
    public final void onClick(View v) {
        boolean rOnOk = true;
        boolean onOk = saveView.basicView.nativeOnOK();
        // A rejected basic check stops here, skipping the format update and the format-specific
        // check.
        if (onOk) {
            saveView.nativeOnSelchangeFormat(true);
            // A position of -1 means no format is selected, which counts as a failure, so the
            // dialog stays open.
            int k = saveView.m_ctrlFormat.getSelectedItemPosition();
            if (k != -1) {
                // the option view of the selected format has to accept as well
                switch (OZUtilView.getIconNumberFromExtention((String) saveView.m_Format_Extention.get(k))) {
                    // Icon numbers 27, 51 and 54 share the excel option view, just as 31 and 32
                    // share the text/CSV one.
                    case 27:
                    case 51:
                    case 54:
                        rOnOk = saveView.excelOptionView.nativeOnOK();
                        break;
                    case 26:
                        rOnOk = saveView.pdfOptionView.nativeOnOK();
                        break;
                    case 28:
                        rOnOk = saveView.wordOptionView.nativeOnOK();
                        break;
                    case 29:
                        rOnOk = saveView.pptOptionView.nativeOnOK();
                        break;
                    case 30:
                        rOnOk = saveView.htmlOptionView.nativeOnOK();
                        break;
                    case 31:
                    case 32:
                        rOnOk = saveView.textCSVOptionView.nativeOnOK();
                        break;
                    case 33:
                        rOnOk = saveView.jpgOptionView.nativeOnOK();
                        break;
                    case 34:
                        rOnOk = saveView.tiffOptionView.nativeOnOK();
                        break;
                    case 35:
                        rOnOk = saveView.svgOptionView.nativeOnOK();
                        break;
                    case 36:
                        rOnOk = saveView.hwpOptionView.nativeOnOK();
                        break;
                    case 38:
                        rOnOk = saveView.hmlOptionView.nativeOnOK();
                        break;
                    case 45:
                        rOnOk = saveView.mhtOptionView.nativeOnOK();
                        break;
                    case 52:
                        rOnOk = saveView.pngOptionView.nativeOnOK();
                        break;
                    // Icon numbers without an option view leave rOnOk true, so only the basic
                    // check decides.
                    default:
                        break;
                }
            } else {
                rOnOk = false;
            }
            // For example, basic OK true and a selected extension mapping to 26:
            // pdfOptionView.nativeOnOK decides, and if it returns false the dialog remains.
            if (onOk && rOnOk) {
                saveView.optionDialog.dismiss();
            }
        }
    }
}

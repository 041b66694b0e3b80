/*
 * Selects the DPI size mode. It checks only the DPI button, disables the print ratio, width and
 * height fields, and enables only m_nDpi. Each of the three size-mode listeners sets all seven
 * controls, so the last click decides the whole state.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZTIFFOptionView;

public final class TiffSizeDpiListener implements View.OnClickListener {
    public final OZTIFFOptionView view;



    public TiffSizeDpiListener(final OZTIFFOptionView view) {
        this.view = view;
    }



    @Override
    public final void onClick(View v) {
        this.view.m_ctrlSizeZoom.setChecked(false);
        this.view.m_ctrlSizePixel.setChecked(false);
        this.view.m_ctrlSizeDpi.setChecked(true);
        this.view.m_editPrintRatio.setEnabled(false);
        this.view.m_ctrlSizeWidth.setEnabled(false);
        this.view.m_ctrlSizeHeight.setEnabled(false);
        this.view.m_nDpi.setEnabled(true);
    }
}

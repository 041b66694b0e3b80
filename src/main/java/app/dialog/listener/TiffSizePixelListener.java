/*
 * Selects the pixel size mode. It checks only the pixel button, enables the width and height
 * fields, and disables the print ratio and m_nDpi. Each of the three size-mode listeners sets all
 * seven controls, so the last click decides the whole state.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZTIFFOptionView;

public final class TiffSizePixelListener implements View.OnClickListener {
    public final OZTIFFOptionView view;



    public TiffSizePixelListener(final OZTIFFOptionView view) {
        this.view = view;
    }



    @Override
    public final void onClick(View v) {
        this.view.m_ctrlSizeZoom.setChecked(false);
        this.view.m_ctrlSizePixel.setChecked(true);
        this.view.m_ctrlSizeDpi.setChecked(false);
        this.view.m_editPrintRatio.setEnabled(false);
        this.view.m_ctrlSizeWidth.setEnabled(true);
        this.view.m_ctrlSizeHeight.setEnabled(true);
        this.view.m_nDpi.setEnabled(false);
    }
}

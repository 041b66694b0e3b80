/*
 * Selects the zoom size mode. It checks only the zoom button, enables only the print ratio field,
 * and disables width, height and m_nDpi. Each of the three size-mode listeners sets all seven
 * controls, so the last click decides the whole state.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZTIFFOptionView;

public final class TiffSizeZoomListener implements View.OnClickListener {
    public final OZTIFFOptionView view;



    public TiffSizeZoomListener(final OZTIFFOptionView view) {
        this.view = view;
    }



    @Override
    public final void onClick(View v) {
        this.view.m_ctrlSizeZoom.setChecked(true);
        this.view.m_ctrlSizePixel.setChecked(false);
        this.view.m_ctrlSizeDpi.setChecked(false);
        this.view.m_editPrintRatio.setEnabled(true);
        this.view.m_ctrlSizeWidth.setEnabled(false);
        this.view.m_ctrlSizeHeight.setEnabled(false);
        this.view.m_nDpi.setEnabled(false);
    }
}

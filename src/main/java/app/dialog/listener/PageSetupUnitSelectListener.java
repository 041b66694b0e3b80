/*
 * Passes each unit spinner selection straight to the page setup view's nativeOnSelchangeComboUnit
 * as its zero-based position, with no mapping in between.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageSetupUnitSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final OZPageSetupView pageSetupView;

    public PageSetupUnitSelectListener(OZPageSetupView view) {
        pageSetupView = view;
    }

    public final void onItemSelected(AdapterView adapterview, View layout, final int position, long id) {
        pageSetupView.nativeOnSelchangeComboUnit(position);
    }

    /**
     * Nothing is sent when the selection disappears.
     */
    public void onNothingSelected(AdapterView adapterview) {
    }


}

/*
 * Enables component 2 of the HDM option view only while the separator spinner shows the entry
 * "Other", and disables it for every other entry.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import oz.viewer.ui.dlg.OZHDMOptionView;

public final class HdmSeparatorSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final OZHDMOptionView hdmView;

    public HdmSeparatorSelectListener(OZHDMOptionView view) {
        hdmView = view;
    }

    public void onNothingSelected(AdapterView adapterview) {
    }

    public void onItemSelected(AdapterView adapterview, View layout, int position, long id) {
        // The spinner position indexes seperate directly, so that array must list its entries in
        // the spinner's order; the match is exact and case-sensitive.
        if("Other".equals(hdmView.seperate[position]))
            hdmView.setComponentEnable(2, true);
        else
            hdmView.setComponentEnable(2, false);
    }
}

/*
 * Spinner listener whose selection decides whether component 4 of the text/CSV option view is
 * enabled.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import oz.viewer.ui.dlg.OZTextCSVOptionView;

// 페이지 구분자가 None이 아닐 때만 입력 가능하도록 처리
public final class TextCsvPageSeparatorListener implements android.widget.AdapterView.OnItemSelectedListener {

    public final OZTextCSVOptionView csvView;

    public TextCsvPageSeparatorListener(OZTextCSVOptionView parent) {
        csvView = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> v, View view,
                               int position, long id) {
        // position indexes pageSeperate directly, so the spinner's entries must follow that
        // array's order. Only the literal "None" disables the component; any other entry enables
        // it.
        if ("None".equals(csvView.pageSeperate[position])) {
            csvView.setComponentEnable(4, false);
        } else {
            csvView.setComponentEnable(4, true);
        }
    }

    /**
     * Clearing the selection leaves the component as it was.
     */
    @Override
    public void onNothingSelected(AdapterView v) {
    }
}

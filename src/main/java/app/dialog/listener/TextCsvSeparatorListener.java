/*
 * Spinner listener for the separator of the text/CSV option view; its selection enables or
 * disables component 2.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import oz.viewer.ui.dlg.OZTextCSVOptionView;

// 구분자 선택시 기타에서만 글자입력 가능하도록 처리
public final class TextCsvSeparatorListener implements android.widget.AdapterView.OnItemSelectedListener {

    public final OZTextCSVOptionView csvView;

    public TextCsvSeparatorListener(OZTextCSVOptionView parent) {
        csvView = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> v, View view,
                               int position, long id) {
        // position indexes seperate directly, so the spinner must list entries in that array's
        // order. Only the literal "Other" enables the component; every other choice disables it.
        if ("Other".equals(csvView.seperate[position])) {
            csvView.setComponentEnable(2, true);
        } else {
            csvView.setComponentEnable(2, false);
        }
    }

    /**
     * When nothing is selected, the component is left unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView v) {
    }
}

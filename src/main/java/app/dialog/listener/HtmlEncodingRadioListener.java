/*
 * Keeps the two page-encoding radio buttons of the HTML option view exclusive by setting both
 * explicitly. The Ansi_Utf8 button is checked when its id is the checked one, and the Unicode
 * button for any other id.
 */
package app.dialog.listener;

import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZHTMLOptionView;

public final class HtmlEncodingRadioListener  implements android.widget.RadioGroup.OnCheckedChangeListener {

    public final OZHTMLOptionView view;



    public HtmlEncodingRadioListener(final OZHTMLOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // A cleared group's id of -1 also selects the Unicode button.
        if (view.m_ctlComboPageEncodingAnsi_Utf8.getId() == checkedId) {

            view.m_ctlComboPageEncodingAnsi_Utf8.setChecked(true);
            view.m_ctlComboPageEncodingUnicode.setChecked(false);
        } else {

            view.m_ctlComboPageEncodingAnsi_Utf8.setChecked(false);
            view.m_ctlComboPageEncodingUnicode.setChecked(true);
        }
    }
}

package app.dialog.listener;

import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZHTMLOptionView;

/**
 * Keeps the two HTML version buttons mutually exclusive.
 */
public final class HtmlVersionRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    public final OZHTMLOptionView view;



    public HtmlVersionRadioListener(OZHTMLOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any checked id other than the "Null" button selects the explicit version.
        if (this.view.m_ctlComboHTMLVersionNull.getId() == checkedId) {

            this.view.m_ctlComboHTMLVersionNull.setChecked(true);
            this.view.m_ctlComboHTMLVersion.setChecked(false);
        } else {

            this.view.m_ctlComboHTMLVersionNull.setChecked(false);
            this.view.m_ctlComboHTMLVersion.setChecked(true);
        }
    }
}

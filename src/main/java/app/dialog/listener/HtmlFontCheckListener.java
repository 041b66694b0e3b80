/*
 * Enables the font combo of the HTML option view only while the observed check box is checked, and
 * disables it as soon as the box is cleared.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZHTMLOptionView;

public final class HtmlFontCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OZHTMLOptionView view;



    public HtmlFontCheckListener(final OZHTMLOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.view.m_ctlComboFont.setEnabled(isChecked);
    }
}

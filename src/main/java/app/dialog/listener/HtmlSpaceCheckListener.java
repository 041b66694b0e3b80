/*
 * Disables the horizontal and vertical spacing fields while the observed check box is checked, and
 * enables both when it is cleared. The fields always take the inverse of the box's state.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZHTMLOptionView;

public final class HtmlSpaceCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OZHTMLOptionView view;



    public HtmlSpaceCheckListener(final OZHTMLOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.m_pSpaceHorizontal.setEnabled(!isChecked);
        view.m_pSpaceVertical.setEnabled(!isChecked);
    }
}

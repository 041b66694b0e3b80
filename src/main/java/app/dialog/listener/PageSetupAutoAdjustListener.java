/*
 * Handles the auto-adjust checkbox. When it is checked, calls checkMargin(true). In either state,
 * it disables and re-enables whichever margin field holds focus, then calls
 * nativeOnCheckAutoAdjust.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageSetupAutoAdjustListener implements CompoundButton.OnCheckedChangeListener
{
    public final OZPageSetupView view;

    public PageSetupAutoAdjustListener(OZPageSetupView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if ( isChecked )
            this.view.checkMargin(true);

        // Only a field that currently has focus gets the disable/enable toggle; the other margin
        // fields are left untouched.
        if ( this.view.m_editTopMargin.hasFocus() )
        {
            this.view.m_editTopMargin.setEnabled(false);
            this.view.m_editTopMargin.setEnabled(true);
        }

        if ( this.view.m_editLeftMargin.hasFocus() )
        {
            this.view.m_editLeftMargin.setEnabled(false);
            this.view.m_editLeftMargin.setEnabled(true);
        }

        this.view.nativeOnCheckAutoAdjust();
    }
}

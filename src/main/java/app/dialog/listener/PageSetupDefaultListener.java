/*
 * Forwards every check-state change, checked or unchecked, to the OZPageSetupView's
 * nativeOnCheckUseDefault without passing the new state.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageSetupDefaultListener implements CompoundButton.OnCheckedChangeListener
{
    public final OZPageSetupView view;

    public PageSetupDefaultListener(OZPageSetupView view)
    {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        this.view.nativeOnCheckUseDefault();
    }
}

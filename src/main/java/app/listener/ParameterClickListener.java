/*
 * Handles the parameter panel's buttons by view id; ids other than 1 and 2 are ignored.
 */
package app.listener;

import android.view.View;

import oz.viewer.ui.main.overlay.AParameterManager;
import oz.viewer.ui.main.overlay.DisallowFastContinuousClickListener;

public final class ParameterClickListener extends DisallowFastContinuousClickListener
{
    public final AParameterManager manager;

    public ParameterClickListener(AParameterManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClickEvent(View view)
    {
        switch (view.getId())
        {
            // close button
            case 1:
                // The panel is hidden before the close-button listeners are notified.
                manager.hide();
                manager.performOnCloseButtonClick();
                break;

            // find button
            case 2:
                // The keyboard is hidden and flushInputControls is called first;
                // ParameterFindRunnable reads the item values 100 ms later on the manager's queue.
                manager.hideKeyboard();
                manager.getNativeController().flushInputControls();
                manager.postDelayed(new ParameterFindRunnable(this), 100);
                break;
        }
    }
}

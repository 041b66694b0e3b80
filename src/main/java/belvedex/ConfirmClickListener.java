/*
 * Forwards a click to the input component's confirm callback with a value fixed at construction,
 * so separate instances can serve, for example, a yes button and a no button.
 */
package belvedex;

import android.view.View;

import oz.viewer.ui.df.view.DFInputCompView;

public final class ConfirmClickListener implements View.OnClickListener
{
    public final DFInputCompView view;

    public final boolean confirmValue;

    public ConfirmClickListener(DFInputCompView view, boolean confirmValue)
    {
        this.view = view;

        this.confirmValue = confirmValue;
    }

    @Override
    public void onClick(View v)
    {
        this.view.callOnConfirm(this.confirmValue);
    }
}

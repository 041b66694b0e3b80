/*
 * Click listener that calls the state component's callOnConfirm on any click of the view it is set
 * on.
 */
package belvedex;

import android.view.View;

import oz.viewer.ui.df.view.DFStateCompView;

public final class StateConfirmClickListener implements View.OnClickListener
{
    public final DFStateCompView view;

    public StateConfirmClickListener(DFStateCompView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        this.view.callOnConfirm();
    }
}

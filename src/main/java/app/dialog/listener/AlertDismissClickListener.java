/*
 * Wraps an optional click listener for an OZAlertMsgUI: runs it first when set, then dismisses
 * m_console and clears the static alertMsgOpen flag.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZAlertMsgUI;

public final class AlertDismissClickListener implements View.OnClickListener
{
    public final OZAlertMsgUI ui;
    public final View.OnClickListener listener;

    public AlertDismissClickListener(OZAlertMsgUI ui, View.OnClickListener listener)
    {
        this.ui = ui;
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // A null listener just skips this step, so the alert is still dismissed.
        if ( this.listener != null )
            this.listener.onClick(v);
        this.ui.m_console.dismiss();
        OZAlertMsgUI.alertMsgOpen = false;
    }
}

/*
 * Click listener for an OZAboutView that forwards every click to the view's m_mfView as
 * nativeOnEtcEvent with the fixed code 22.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZAboutView;

public final class AboutEtcClickListener implements View.OnClickListener
{
    public final OZAboutView view;

    public AboutEtcClickListener(OZAboutView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        this.view.m_mfView.nativeOnEtcEvent(22);
    }
}

/*
 * When the save dialog is cancelled, restores the direction radio selection to
 * m_OriginalDirectionSel if m_DirectionSel differs from it. Without a user export target, the
 * original value is an index from 0 to 3 mapped to the four fixed direction buttons. With one, it
 * is matched against the ids of OZRadioButton children of m_ctrlDirection.
 */
package app.dialog.listener;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZRadioButton;
import oz.viewer.ui.dlg.OZSaveView;

public final class SaveDirectionCancelListener implements DialogInterface.OnCancelListener
{
    public final OZSaveView view;

    public SaveDirectionCancelListener(OZSaveView view)
    {
        this.view = view;
    }

    @Override
    public  void onCancel(DialogInterface dialog)
    {
        // Equal values mean the selection never changed, so no control is touched.
        if (this.view.m_DirectionSel != this.view.m_OriginalDirectionSel)
        {
            if (this.view.m_isExportUserTarget == false)
            {
                CompoundButton focus = null;

                // Any value outside 0 to 3 returns without changing the selection.
                switch (this.view.m_OriginalDirectionSel) {
                    case 0:
                        focus = this.view.m_ctrlDirection1;
                        break;

                    case 1:
                        focus = this.view.m_ctrlDirection2;
                        break;

                    case 2:
                        focus = this.view.m_ctrlDirection3;
                        break;

                    case 3:
                        focus = this.view.m_ctrlDirection4;
                        break;

                    default:
                        return;
                }
                focus.setChecked(true);
            }
            else
            {
                // Example: an original value of 5 checks the OZRadioButton child whose id is 5.
                // Children that are not OZRadioButton are skipped.
                for (int j = 0; j < this.view.m_ctrlDirection.getChildCount(); ++j)
                {
                    if (this.view.m_ctrlDirection.getChildAt(j) instanceof OZRadioButton)
                        if (this.view.m_OriginalDirectionSel == (((OZRadioButton)this.view.m_ctrlDirection.getChildAt(j)).getId()))
                            ((OZRadioButton)this.view.m_ctrlDirection.getChildAt(j)).setChecked(true);
                }
            }

        }
    }
}

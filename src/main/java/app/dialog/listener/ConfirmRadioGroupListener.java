/*
 * Keeps the four change-confirm radio buttons of the PDF option view exclusive by hand: whenever
 * the group reports a new checked id, the listener unchecks the other three buttons and leaves the
 * chosen one alone.
 */
package app.dialog.listener;

import android.widget.RadioGroup;

import oz.viewer.ui.dlg.OZPDFOptionView;

public final class ConfirmRadioGroupListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    public final OZPDFOptionView radioView;

    public ConfirmRadioGroupListener(OZPDFOptionView view) {
        radioView = view;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int selectedRadioBtnID) {
        // The ids are compared in the order 1, 2, 3, and the final else catches everything else.
        // An id matching none of the four, such as the -1 a radio group reports when its check is
        // cleared, unchecks buttons 1 to 3 and leaves button 4 as it was.
        if(radioView.m_ctrlChangeConfirmRadioBtn1.getId() == selectedRadioBtnID)
        {
            radioView.m_ctrlChangeConfirmRadioBtn2.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn3.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn4.setChecked(false);
        } else
        if(radioView.m_ctrlChangeConfirmRadioBtn2.getId() == selectedRadioBtnID)
        {
            radioView.m_ctrlChangeConfirmRadioBtn1.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn3.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn4.setChecked(false);
        } else
        if(radioView.m_ctrlChangeConfirmRadioBtn3.getId() == selectedRadioBtnID)
        {
            radioView.m_ctrlChangeConfirmRadioBtn1.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn2.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn4.setChecked(false);
        } else
        {
            radioView.m_ctrlChangeConfirmRadioBtn1.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn2.setChecked(false);
            radioView.m_ctrlChangeConfirmRadioBtn3.setChecked(false);
        }
    }
}

/*
 * Applies a speech-rate choice from a single-choice dialog to a medicine screen and saves the
 * chosen position as the TTS speed preference.
 */
package app.log;

import android.content.DialogInterface;

import com.brivovik.activity.basic.history.MedicineViewActivity;
import com.brivovik.common.util.Preference;

public final class MedicineTtsSpeedClickListener implements DialogInterface.OnClickListener {
    public final MedicineViewActivity activity;

    public MedicineTtsSpeedClickListener(MedicineViewActivity v) {
        this.activity = v;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whch) {
        // Negative values are dialog button constants, not list positions, so only a list tap
        // changes the rate; the dialog is dismissed either way.
        if (whch >= 0) {
            this.activity.speechRate = this.activity.speedOptions[whch];
            // The list index is saved, not the rate value.
            Preference.get(this.activity.getApplicationContext()).setPreference(Preference.KEY_TTS_SPEED, whch);
        }
        dialog.dismiss();
    }
}

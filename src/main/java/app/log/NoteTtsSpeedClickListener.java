/*
 * Applies a speech-rate choice from a single-choice dialog to a note screen and keeps the chosen
 * position in the TTS speed preference.
 */
package app.log;

import android.content.DialogInterface;

import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.common.util.Preference;

public final class NoteTtsSpeedClickListener implements DialogInterface.OnClickListener {
    public final NoteActivity activity;

    public NoteTtsSpeedClickListener(NoteActivity v) {
        this.activity = v;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whch) {
        // Button constants are negative, so only a list position updates speechRate and the
        // preference; the dialog closes in every case.
        if (whch >= 0) {
            this.activity.speechRate = this.activity.speedSteps[whch];
            // Stores the index into speedSteps, not the rate itself.
            Preference.get(this.activity.getApplicationContext()).setPreference(Preference.KEY_TTS_SPEED, whch);
        }
        dialog.dismiss();
    }
}

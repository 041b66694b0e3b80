/*
 * Applies a speech-rate choice from a single-choice dialog to a tag screen and records the chosen
 * position as the TTS speed preference.
 */
package app.log;

import android.content.DialogInterface;

import com.brivovik.activity.basic.history.BrivovikTagActivity;
import com.brivovik.common.util.Preference;

public final class TagTtsSpeedClickListener implements DialogInterface.OnClickListener {
    public final BrivovikTagActivity activity;

    public TagTtsSpeedClickListener(BrivovikTagActivity v) {
        this.activity = v;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whch) {
        // Only non-negative values are list positions; negative ones are button constants, so they
        // skip the update but still dismiss the dialog.
        if (whch >= 0) {
            this.activity.ttsSpeed = this.activity.ttsSpeeds[whch];
            // The index into ttsSpeeds is saved, not the speed.
            Preference.get(this.activity.getApplicationContext()).setPreference(Preference.KEY_TTS_SPEED, whch);
        }
        dialog.dismiss();
    }
}

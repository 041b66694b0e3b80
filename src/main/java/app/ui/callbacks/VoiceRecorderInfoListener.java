/*
 * Reacts to MediaRecorder info events for the voice dialog. Reaching the maximum duration is
 * logged as info and posts a VoiceSaveRunner; any other code is logged as an error and posts a
 * RecordStopRunner.
 */
package app.ui.callbacks;

import android.media.MediaRecorder;
import android.util.Log;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceRecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final OZVoiceDialog dialog;

    public VoiceRecorderInfoListener(OZVoiceDialog oZVoiceDialog) {
        this.dialog = oZVoiceDialog;
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        block2 : {
            Object[] args = new Object[]{Integer.valueOf(what), Integer.valueOf(extra)};
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                Log.i("OZViewer", String.format("MediaRecorder onInfo what=MEDIA_RECORDER_INFO_MAX_DURATION_REACHED extra=%d", new Object[]{Integer.valueOf(extra)}));
                // Posting hands the save to the dialog's queue instead of running it inside the
                // recorder callback.
                this.dialog.post(new VoiceSaveRunner(this));
                break block2;
            }
            Log.e("OZViewer", String.format("MediaRecorder onInfo what=%d extra=%d", args));
            this.dialog.post(new RecordStopRunner(this));
        }
    }
}

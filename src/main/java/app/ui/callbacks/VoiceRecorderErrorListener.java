/*
 * On a MediaRecorder error, logs the what and extra codes under the OZViewer tag. It then posts a
 * RecordStopRunnable to the voice dialog instead of stopping inside the callback.
 */
package app.ui.callbacks;

import android.media.MediaRecorder;
import android.util.Log;

import oz.client.shape.ui.OZVoiceDialog;

public final class VoiceRecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final OZVoiceDialog voiceDialog;

    public VoiceRecorderErrorListener(OZVoiceDialog voiceDialog) {
        this.voiceDialog = voiceDialog;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("OZViewer", String.format("MediaRecorder onError what=%d extra=%d", what, extra));
        voiceDialog.post(new RecordStopRunnable(this));
    }
}

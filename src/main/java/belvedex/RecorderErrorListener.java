/*
 * Logs a recorder error with its codes and posts a stop to the voice view's message queue, so the
 * stop runs on the UI thread like a button press.
 */
package belvedex;

import android.media.MediaRecorder;
import android.util.Log;

import oz.viewer.ui.df.view.DFInputCompVoice;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener
{
    public final DFInputCompVoice voice;

    public RecorderErrorListener(DFInputCompVoice voice)
    {
        this.voice = voice;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra)
    {
        Log.e("OZViewer", String.format("MediaRecorder onError what=%d extra=%d", new Object[] { Integer.valueOf(what), Integer.valueOf(extra) }));
        this.voice.post(new RecorderErrorStopRunnable(this));
    }
}

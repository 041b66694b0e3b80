/*
 * Turns every recorder info event into a stop of the recording, posted to the voice view's UI
 * thread.
 */
package belvedex;

import android.media.MediaRecorder;
import android.util.Log;

import oz.viewer.ui.df.view.DFInputCompVoice;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener
{
    public final DFInputCompVoice voice;

    public RecorderInfoListener(DFInputCompVoice voice)
    {
        this.voice = voice;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra)
    {
        switch (what)
        {
            // Code 800 is logged as the max-duration notice and handled by
            // MaxDurationStopRunnable. Any other code is logged as an error and stopped through
            // RecorderStopRunnable, which does the same thing.
            case 800:
                Log.i("OZViewer", String.format("MediaRecorder onInfo what=MEDIA_RECORDER_INFO_MAX_DURATION_REACHED extra=%d", new Object[] { Integer.valueOf(extra) }));
                this.voice.post(new MaxDurationStopRunnable(this));
                break;
            default:
                Log.e("OZViewer", String.format("MediaRecorder onInfo what=%d extra=%d", new Object[] { Integer.valueOf(what), Integer.valueOf(extra) }));
                this.voice.post(new RecorderStopRunnable(this));
        }
    }
}

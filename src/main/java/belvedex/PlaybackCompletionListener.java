/*
 * When voice playback ends, puts the voice component back into its play state. It restores the
 * play icon and the modes, shows only the left button, stops the timer, releases the player and
 * hides progress.
 */
package belvedex;

import android.media.MediaPlayer;
import android.util.Log;

import oz.viewer.ui.df.view.DFInputCompVoice;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    public final DFInputCompVoice voice;

    public PlaybackCompletionListener(DFInputCompVoice voice)
    {
        this.voice = voice;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Log.e("TTTTTTTT", "onComplete");
        this.voice.setCenterButtonResource(this.voice.playDR);
        this.voice.possibleMode = 4;
        this.voice.currentMode = 3;
        this.voice.showOnlyLeftButton();
        // Setting stopped lets the timer thread leave its loop. The player is released before the
        // reference is cleared.
        this.voice.timeThread.stopped = true;
        this.voice.player.release();
        this.voice.player = null;
        this.voice.hideProgress();
    }
}

/*
 * Shares its AudioManager with a single MuteRunnable, which is posted through a Handler bound to
 * the constructing thread's Looper, so the constructor must run on a thread that has a Looper.
 */
package evrinia;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import oz.viewer.ui.df.ctrl.EvriNiaCtrl;

/**
 * Mute is delayed and unmute is immediate, both over the notification, alarm, music and system
 * streams.
 */
public final class MuteManager {
    public AudioManager audioManager;
    public Handler handler;
    public MuteRunnable muteRunnable;

    public MuteManager(EvriNiaCtrl ctrl) {
        super();
        Context context = ctrl.mManager.getContext();
        ctrl.mManager.getContext();
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.handler = new Handler();
        this.muteRunnable = new MuteRunnable(this);
    }

    public final void setMuted(boolean muted) {
        if(muted) {
            // muting is applied with a short delay
            if(this.handler != null) {
                // Muting takes effect 300 ms later unless setMuted(false) runs first and cancels
                // it.
                this.handler.postDelayed(this.muteRunnable, 300L);
            }
        }
        else {
            if(this.handler != null) {
                // Dropping a pending mute stops one requested less than 300 ms ago from landing
                // after this unmute.
                this.handler.removeCallbacks(this.muteRunnable);
            }

            // Exceptions are printed and swallowed, and streams after a failing call stay
            // unchanged.
            try {
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, EvriNiaCtrl.ADJUST_UNMUTE, 0);
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, EvriNiaCtrl.ADJUST_UNMUTE, 0);
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, EvriNiaCtrl.ADJUST_UNMUTE, 0);
                this.audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, EvriNiaCtrl.ADJUST_UNMUTE, 0);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}

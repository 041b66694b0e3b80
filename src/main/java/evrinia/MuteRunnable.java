package evrinia;

import android.media.AudioManager;

import oz.viewer.ui.df.ctrl.EvriNiaCtrl;

/**
 * Runs after the delay set by MuteManager.setMuted(true) and applies ADJUST_MUTE to the
 * notification, alarm, music and system streams, the same set that setMuted(false) restores.
 */
public final class MuteRunnable implements Runnable {
    public final MuteManager muteManager;

    public MuteRunnable(MuteManager mm) {
        super();
        this.muteManager = mm;
    }

    @Override
    public final void run() {
        MuteManager muteMgr = this.muteManager;
        // Failures are printed and swallowed. An exception on one stream skips the streams after
        // it.
        try {
            muteMgr.audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, EvriNiaCtrl.ADJUST_MUTE, 0);
            muteMgr.audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, EvriNiaCtrl.ADJUST_MUTE, 0);
            muteMgr.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, EvriNiaCtrl.ADJUST_MUTE, 0);
            muteMgr.audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, EvriNiaCtrl.ADJUST_MUTE, 0);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}

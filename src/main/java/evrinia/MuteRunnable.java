package evrinia;

import oz.viewer.ui.df.ctrl.EvriNiaCtrl;

/**
 * Runs after the delay set by MuteManager.setMuted(true) and applies ADJUST_MUTE to streams 5, 4,
 * 3 and 1, the same set that setMuted(false) restores.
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
            muteMgr.audioManager.adjustStreamVolume(5, EvriNiaCtrl.ADJUST_MUTE, 0);
            muteMgr.audioManager.adjustStreamVolume(4, EvriNiaCtrl.ADJUST_MUTE, 0);
            muteMgr.audioManager.adjustStreamVolume(3, EvriNiaCtrl.ADJUST_MUTE, 0);
            muteMgr.audioManager.adjustStreamVolume(1, EvriNiaCtrl.ADJUST_MUTE, 0);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}

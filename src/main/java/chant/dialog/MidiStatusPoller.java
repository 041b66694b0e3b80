/*
 * Runnable that reads the shared MidiPlayerMgr status code and reacts on the ChantMidiPlayActivity
 * by updating the time display, buttons and playback flags. Status 0 cancels the activity's timer
 * task and timer. The else-if chain handles codes 15 through 19 and 1, each calling the matching
 * MidiPlayerMgr step and refreshing the screen. Several branches clear m_nKeyTempoClickFlag once
 * the player has moved on.
 */
package chant.dialog;

import com.brivovik.common.midi.ChantMidiPlayActivity;
import com.brivovik.common.midi.MidiPlayerMgr;

public final class MidiStatusPoller implements Runnable {

    public final ChantMidiPlayActivity activity;

    public MidiStatusPoller(final ChantMidiPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cancels both the timer task and the timer and nulls the fields, so later null checks
        // find no timer running.
        if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 0) {
            if (activity.m_timerTask != null) {
                activity.m_timerTask.cancel();
                activity.m_timerTask = null;
            }
            if (activity.mTimer != null) {
                activity.mTimer.cancel();
                activity.mTimer = null;
            }
        }
        if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 15) {
            MidiPlayerMgr.get().OnMidiWavePlay(activity.m_samplingCount);

            int playTime = MidiPlayerMgr.get().GetCurrentMidiTime();
            // The shown time is capped at m_nPlayerFullTime, so the display never goes past the
            // total length.
            activity.displayPlayTime(playTime > activity.m_nPlayerFullTime ? activity.m_nPlayerFullTime : playTime);
            activity.displayPlayStatus();

            if (activity.m_nKeyTempoClickFlag == 1) {
                activity.m_nKeyTempoClickFlag = 0;
            }

        } else if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 16) {
            MidiPlayerMgr.get().OnMidiHardStop();

            activity.updatePlayButtonThread();

            activity.resetPlayback();

            if (activity.m_nKeyTempoClickFlag == 1) {
                activity.m_nKeyTempoClickFlag = 0;
            }

        } else if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 17) {
            if (activity.playButton != null) {
                activity.playButton.setEnabled(false);
            }

            // The play button stays disabled until status 18 enables it again.
            MidiPlayerMgr.get().OnDoWaitPause();
        } else if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 18) {
            int playTime = MidiPlayerMgr.get().GetCurrentMidiTime();
            activity.displayPlayTime(playTime);

            if (activity.playButton != null) {
                activity.playButton.setEnabled(true);
            }

            MidiPlayerMgr.get().OnDoWaitResume(activity.m_samplingCount);

            if (activity.m_nKeyTempoClickFlag == 1) {
                activity.m_nKeyTempoClickFlag = 0;
            }

        } else if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 19) {
            if (activity.repeatButton != null) {
                activity.repeatButton.setBackgroundResource(activity.repeatNormalId);
            }

            activity.m_nChorusFlag = 0;

            int chorusDuration = MidiPlayerMgr.get().GetChorusDuration();
            activity.displayPlayTime(chorusDuration);
            // Setting status 1 sends the next run into the status-1 branch.
            MidiPlayerMgr.get().SetMidiPlayerStatus(1);
        } else if (MidiPlayerMgr.get().GetMidiPlayerStatus() == 1) {
            // 플레이시
            if (activity.m_bMidiWaveStartFlag == true) {
                // While the seek bar is being dragged, the poll returns early and leaves the
                // display alone.
                if (activity.m_bSeekPlayBarClick == true) {
                    return;
                }

                int seek = activity.seekBar.getProgress();
                // Derived from the seek bar: progress 1000 with m_nRepeatShift 200 gives 1700,
                // which is shown as 1500 when m_nPlayerFullTime is 1500.
                int time = seek + 500 + activity.m_nRepeatShift;
                activity.displayPlayTime(time > activity.m_nPlayerFullTime ? activity.m_nPlayerFullTime : time);

            }
        }

    }


}

package app.edit;

import android.os.Handler;
import android.os.Message;

import oz.viewer.ui.edit.ASeekBar;

/**
 * Message 1 redraws the pen seek bar's track in the selected pen's colour and thickness.
 */
public final class SeekBarRefreshHandler extends Handler {
    public final ASeekBar seekBar;

    public SeekBarRefreshHandler(ASeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            seekBar.setProgressDrawable(seekBar.makeProgressDrawable(
                    seekBar.getProgress() + seekBar.getMinValue(), seekBar.getBaseView().getSelectedPenColor()));
            seekBar.invalidate();
        }
    }
}

/*
 * Seek bar listener for one channel of the color picker dialog. Moving the bar writes the value
 * into that channel's text field, then rebuilds an opaque color from all three fields. With
 * textOnly that color becomes the sample's text color; otherwise it becomes the sample's
 * background and is also stored as the current comment pen color.
 */
package app.edit;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import oz.viewer.ui.edit.AColorPickerDialog;

public final class RgbSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AColorPickerDialog dialog;
    public final boolean textOnly;
    public final int channel;

    public RgbSeekBarListener(AColorPickerDialog dialog, int channel, boolean textOnly) {
        this.dialog = dialog;
        this.channel = channel;
        this.textOnly = textOnly;
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        TextView clickRgb = null;
        // Channels 0, 1 and 2 map to red, green and blue; channel 3 sets no field and skips the
        // color update.
        if ( channel == 0 ) {
            clickRgb = dialog.m_editRed;
        } else if ( channel == 1 ) {
            clickRgb = dialog.m_editGreen;
        } else if ( channel == 2 ) {
            clickRgb = dialog.m_editBlue;
        }
        if ( clickRgb != null ) {
            clickRgb.setText(Integer.toString(progress));
        }
        if ( channel != 3 ) {
            // All three fields are parsed again, so the color also uses the other two channels'
            // current values: red 255, green 0, blue 0 gives pen 0xFFFF0000 and bar value
            // 0xFF0000FF.
            int valueR = Integer.parseInt(dialog.m_editRed.getText().toString());
            int valueG = Integer.parseInt(dialog.m_editGreen.getText().toString());
            int valueB = Integer.parseInt(dialog.m_editBlue.getText().toString());
            if ( textOnly ) {
                dialog.m_tv_Color.setTextColor(Color.argb(255, valueR, valueG, valueB));
            } else {
                int penValue = Color.argb(255, valueR, valueG, valueB);
                // same color with red and blue swapped for the comment bar
                int fillValue = Color.argb(255, valueB, valueG, valueR);
                dialog.m_tv_Color.setBackgroundColor(penValue);
                // While the eraser is active only the sample changes; no pen or bar color is
                // stored.
                if ( !dialog.getBaseView().isCommentEraser() ) {
                    dialog.getBaseView().setPenColor(dialog.getBaseView().getCommentMode(), penValue);
                    dialog.getBaseView().getBottomBar().getCommentAble().setColorValue(dialog.getBaseView().getCommentMode(), fillValue);
                }
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}

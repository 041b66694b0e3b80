/*
 * Mirrors a color slider's value into the matching red, green or blue text field, then rebuilds a
 * fully opaque preview color from all three fields of the shared memo controller. With isFontColor
 * set, the preview becomes tv_Color's text color and the hex string from getConvert10to16 goes to
 * m_fontColorStringValue. Otherwise it becomes tv_Color's background and the string goes to
 * m_fillColorStringValue. Channel 3 drives the transparency label and m_alpha instead.
 */
package app.listener;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.AMemoController;

public final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AMemoController memoController;
    /**
     * Values 0, 1 and 2 select the red, green and blue text fields, and 3 takes the transparency
     * branch; any other value updates no field but still recomputes the color from the three
     * fields.
     */
    public final int colorChannel;
    public final boolean isFontColor;

    public ColorSeekBarListener(AMemoController memoController, int colorChannel, boolean isFontColor) {
        this.memoController = memoController;
        this.colorChannel = colorChannel;
        this.isFontColor = isFontColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView textView;
        if (this.colorChannel == 0) {
            textView = this.memoController.m_editRed;
            textView.setText(Integer.toString(progress));
        } else if (this.colorChannel == 1) {
            textView = this.memoController.m_editGreen;
            textView.setText(Integer.toString(progress));
        } else if (this.colorChannel == 2) {
            textView = this.memoController.m_editBlue;
            textView.setText(Integer.toString(progress));
        }

        if (this.colorChannel != 3) {
            int red;
            int green;
            int blue;
            // All three fields are reparsed, not only the one that changed, so the preview
            // combines the other sliders' current values; if any field holds empty or non-numeric
            // text the method returns without touching the color.
            try {
                red = Integer.parseInt(this.memoController.m_editRed.getText().toString());
                green = Integer.parseInt(this.memoController.m_editGreen.getText().toString());
                blue = Integer.parseInt(this.memoController.m_editBlue.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }

            if (this.isFontColor) {
                this.memoController.tv_Color.setTextColor(Color.argb(255, red, green, blue));
                this.memoController.m_fontColorStringValue = this.memoController.getConvert10to16(red, green, blue);
            } else {
                this.memoController.tv_Color.setBackgroundColor(Color.argb(255, red, green, blue));
                this.memoController.m_fillColorStringValue = this.memoController.getConvert10to16(red, green, blue);
            }
        } else {
            // Channel 3 is the transparency slider
            this.memoController.tv_transparent.setText(((int) (progress * 100.0f / 255.0f)) + "%");
            // The stored alpha is the inverse of the slider: progress 0 gives m_alpha 255, and
            // progress 255 gives 0 with the label at 100%; progress 128 shows 50% (12800 / 255
            // truncated) and stores 127.
            this.memoController.m_alpha = 255 - progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

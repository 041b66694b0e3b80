/*
 * Turns a colour slider's progress into the memo's colour settings. The red, green and blue
 * sliders write their value into their text field, then rebuild the colour from all three fields
 * for the sample and for the hex string of either the font or the fill colour. The transparency
 * slider sets the percentage label and the kept alpha.
 */
package app.edit;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import oz.viewer.ui.edit.AEditableMemoView;

/**
 * The memo's colour sliders: types 0 to 2 drive the red, green and blue fields and the sample,
 * type 3 the transparency.
 */
public final class TransparencySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AEditableMemoView memoView;
    public final boolean isFontColor;
    public final int seekbarType;

    public TransparencySeekBarListener(AEditableMemoView memoView, boolean isFontColor, int seekbarType) {
        this.memoView = memoView;
        this.isFontColor = isFontColor;
        this.seekbarType = seekbarType;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // textView stays null for the transparency slider, so no colour field is written for it.
        TextView textView = null;
        if (seekbarType == AEditableMemoView.SEEKBAR_RED) {
            textView = memoView.m_editRed;
        } else if (seekbarType == AEditableMemoView.SEEKBAR_GREEN) {
            textView = memoView.m_editGreen;
        } else if (seekbarType == AEditableMemoView.SEEKBAR_BLUE) {
            textView = memoView.m_editBlue;
        }
        if (textView != null) {
            textView.setText(Integer.toString(progress));
        }
        if (seekbarType != AEditableMemoView.SEEKBAR_TRASPARENT) {
            int red;
            int green;
            int blue;
            // All three fields are read, not only this slider's, so the colour joins the new value
            // with the other two. If any field is empty or not a number, the sample and the colour
            // string stay as they were.
            try {
                red = Integer.parseInt(memoView.m_editRed.getText().toString());
                green = Integer.parseInt(memoView.m_editGreen.getText().toString());
                blue = Integer.parseInt(memoView.m_editBlue.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // isFontColor picks the target: the text colour and m_fontColorStringValue, or the
            // background and m_fillColorStringValue. The sample is always fully opaque.
            if (isFontColor) {
                memoView.tv_Color.setTextColor(Color.argb(255, red, green, blue));
                memoView.m_fontColorStringValue = memoView.getConvert10to16(red, green, blue);
            } else {
                memoView.tv_Color.setBackgroundColor(Color.argb(255, red, green, blue));
                memoView.m_fillColorStringValue = memoView.getConvert10to16(red, green, blue);
            }
        } else {
            // The slider shows transparency; the alpha kept is its inverse
            memoView.tv_transparent.setText(((int) (progress * 100.0f / 255.0f)) + "%");
            // For example, progress 51 shows 20% and keeps alpha 204.
            memoView.m_alpha = 255 - progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Focus listener for a DFInputCompTextBox: gaining focus sets stop-next-speech on the box's
 * interface, and losing focus changes nothing.
 */
package belvedex;

import android.view.View;

import oz.viewer.ui.df.view.DFInputCompTextBox;

public final class TextBoxFocusListener implements View.OnFocusChangeListener {
    public final DFInputCompTextBox box;

    public TextBoxFocusListener(DFInputCompTextBox box) {
        super();
        this.box = box;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.box.getInterface().setStopNextSpeech(true);
        }
    }
}

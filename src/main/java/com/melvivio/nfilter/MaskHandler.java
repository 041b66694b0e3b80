/*
 * Replaces the last character of one of the numeric pad's two fields with a bullet: message 100
 * targets secondEditText and 200 targets editText. Empty fields are left alone.
 */
package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

public class MaskHandler extends Handler {
    public final NFilterNum numPad;

    public MaskHandler(NFilterNum numPad) {
        this.numPad = numPad;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch(what) {
        case 100:
            if (NFilterNum.getInputViews(this.numPad).secondEditText.getText().length() == 0) {
                break;
            }

            String text = NFilterNum.getInputViews(this.numPad).secondEditText.getText().toString();
            // Example: "12" plus a newly typed "3" in "123" becomes "12" plus a bullet. Characters
            // before the last are kept as they are, so earlier bullets remain.
            String masked = text.substring(0, text.length() - 1);
            StringBuilder builder = (new StringBuilder()).insert(0, masked);
            String bullet = Character.toString('\u2022');
            masked = builder.append(bullet).toString();
            NFilterNum.getInputViews(this.numPad).secondEditText.setText(masked);
            // setText resets the selection, so the cursor is moved back to the end, where the next
            // input should go.
            NFilterNum.getInputViews(this.numPad).secondEditText.setSelection(masked.length());
            break;
        case 200:
            if (NFilterNum.getInputViews(this.numPad).editText.getText().length() == 0) {
                break;
            }

            String str = NFilterNum.getInputViews(this.numPad).editText.getText().toString();
            String maskedText = str.substring(0, str.length() - 1);
            StringBuilder sb = (new StringBuilder()).insert(0, maskedText);
            String dot = Character.toString('\u2022');
            maskedText = sb.append(dot).toString();
            NFilterNum.getInputViews(this.numPad).editText.setText(maskedText);
            NFilterNum.getInputViews(this.numPad).editText.setSelection(maskedText.length());
        }

        // Every message, including codes other than 100 and 200, is also passed to the base
        // Handler.
        super.handleMessage(message);
    }
}

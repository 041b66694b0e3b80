/*
 * Handler that masks the last character typed into one of the owner keypad view's two fields.
 * Message code 100 targets mainEditText and 200 targets secondEditText. For either code, the final
 * character becomes a bullet and the caret moves to the end. Any other code goes straight to the
 * base Handler.
 */
package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

public class SerialNumHandler extends Handler {
    public final NFilterSerialNum owner;

    public SerialNumHandler(NFilterSerialNum owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        String text;
        String masked;
        switch(message.what) {
            case 100:
                text = NFilterSerialNum.getKeypadView(this.owner).mainEditText.getText().toString();
                // An empty field is left as it is; without this check, substring(0, -1) would
                // throw.
                if(text.length() == 0) {
                    break;
                }

                masked = text.substring(0, text.length() - 1);
                // For example, the text "••7" keeps "••" and gains "•", becoming "•••" with the
                // same length.
                masked = (new StringBuilder()).insert(0, masked).append(Character.toString('•')).toString();
                NFilterSerialNum.getKeypadView(this.owner).mainEditText.setText(masked);
                // setText moves the caret, so the selection is set to the new length to put it
                // after the bullet.
                NFilterSerialNum.getKeypadView(this.owner).mainEditText.setSelection(masked.length());
                break;
            case 200:
                text = NFilterSerialNum.getKeypadView(this.owner).secondEditText.getText().toString();
                if(text.length() == 0) {
                    break;
                }

                masked = text.substring(0, text.length() - 1);
                masked = (new StringBuilder()).insert(0, masked).append(Character.toString('•')).toString();
                NFilterSerialNum.getKeypadView(this.owner).secondEditText.setText(masked);
                NFilterSerialNum.getKeypadView(this.owner).secondEditText.setSelection(masked.length());
        }

        // Runs for every message, after the masking for codes 100 and 200.
        super.handleMessage(message);
    }
}

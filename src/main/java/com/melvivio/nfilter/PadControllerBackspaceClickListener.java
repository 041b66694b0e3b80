/*
 * Backspace handler: each click deletes the PadController's last entry, with no vibration or popup
 * handling.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PadControllerBackspaceClickListener implements android.view.View.OnClickListener {
    public final PadController owner;

    public PadControllerBackspaceClickListener(PadController keypad) {
        owner = keypad;
    }

    @Override
    public void onClick(View view) {
        owner.deleteLast();
    }
}

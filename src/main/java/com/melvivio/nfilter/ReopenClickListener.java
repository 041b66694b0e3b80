/*
 * Click handler that tells the pad controller to notify its listeners with one fixed event
 * constant, ignoring the clicked view.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ReopenClickListener implements View.OnClickListener {
    public final PadController secureKeypad;

    public ReopenClickListener(PadController secureKeypad) {
        this.secureKeypad = secureKeypad;
    }

    @Override
    public void onClick(View view) {
        PadController.accessNotifyListeners(this.secureKeypad, -5743565934200411539L);
    }
}

/*
 * Action bar click handler: each click sets the KeyboardController's mode to one fixed code, the
 * same value DialogHostCloseClickListener sends its listeners.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyboardActionBarClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public KeyboardActionBarClickListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        KeyboardController.setModeOf(this.owner, 7265331176354107495L);
    }
}

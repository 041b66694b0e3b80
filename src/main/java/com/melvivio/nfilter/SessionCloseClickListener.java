/*
 * Click listener that calls KeyboardController.setModeOf for its owner with one fixed code,
 * without vibrating or touching popups.
 */
package com.melvivio.nfilter;

import android.view.View;

public class SessionCloseClickListener implements View.OnClickListener {
    public final KeyboardController owner;

    public SessionCloseClickListener(KeyboardController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        KeyboardController.setModeOf(this.owner, 660169175562888022L);
    }
}

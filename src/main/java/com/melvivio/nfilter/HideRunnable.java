/*
 * Runnable that hides the view from the owner's config with GONE, so the view also gives up its
 * layout space.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideRunnable implements Runnable {

    public final KeypadEngine owner;

    public HideRunnable(KeypadEngine owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.config.getView().setVisibility(View.GONE);
    }
}

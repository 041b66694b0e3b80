/*
 * Click listener that dispatches a fixed code constant to its DefaultController through the static
 * dispatchClick accessor.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener2 implements View.OnClickListener {
    public final static long GLOBAL_FU = 660169175562888022L;
    public final DefaultController owner;

    public ResetClickListener2(DefaultController defaultController) {
        this.owner = defaultController;
    }

    @Override
    public void onClick(View view) {
        DefaultController.dispatchClick(owner, GLOBAL_FU);
    }
}

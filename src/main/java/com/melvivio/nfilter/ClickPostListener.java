/*
 * Sends each click to DialogHost.notifyListeners with a fixed constant and does nothing with the
 * clicked view itself.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClickPostListener implements View.OnClickListener {
    public final DialogHost keypadView;

    public ClickPostListener(DialogHost secureKeypadView) {
        this.keypadView = secureKeypadView;
    }

    @Override
    public void onClick(View view) {
        DialogHost.notifyListeners(this.keypadView, 660169175562888022L);
    }
}

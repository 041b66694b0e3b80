package com.melvivio.nfilter;

import android.view.View;

public class ClickPostListener implements View.OnClickListener {
    public final SecureKeypadView keypadView;

    public ClickPostListener(SecureKeypadView secureKeypadView) {
        this.keypadView = secureKeypadView;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView.dispatchListeners(this.keypadView, 660169175562888022L);
    }
}

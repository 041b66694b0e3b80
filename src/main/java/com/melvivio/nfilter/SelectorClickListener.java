package com.melvivio.nfilter;

import android.view.View;

public class SelectorClickListener implements View.OnClickListener {
    public final SecureKeypadView owner;

    public SelectorClickListener(SecureKeypadView secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView.dispatchSetup(this.owner, SecureKeypadView.getRandomOrder(this.owner), true);
    }
}

package com.melvivio.nfilter;

import android.view.View;

public class NextClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public NextClickListener(SecureKeypadView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.config.getMode() != 2 && this.owner.config.getMode() != 1) {
            SecureKeypadView2.applyState(this.owner, 854218771530054135L);
        }
    }
}

package com.melvivio.nfilter;

import android.view.View;

public class HideClickListener implements View.OnClickListener {
    public final SecureKeypadView owner;

    public HideClickListener(SecureKeypadView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SecureKeypadView.getContainer(this.owner).setVisibility(8);
        SecureKeypadView.dispatchListeners(this.owner, 203009789166367937L);
    }
}

/*
 * Click listener that hands every click to ActivityHost.callApplyState for its owner, always with
 * one fixed long code as the argument.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final ActivityHost owner;

    public DialogDismissClickListener(ActivityHost secureKeyPadView) {
        owner = secureKeyPadView;
    }

    @Override
    public void onClick(View view) {
        ActivityHost.callApplyState(owner, -339311549335331991L);
    }
}

/*
 * View click listener that forwards each click to its ActivityHost through dispatchKeysOf, always
 * passing the same fixed long code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {

    public final ActivityHost owner;

    public DialogClickListener(ActivityHost secureKeyPadView) {
        owner = secureKeyPadView;
    }

    @Override
    public void onClick(View view) {
        ActivityHost.dispatchKeysOf(owner, -5743565934200411539L);
    }

}

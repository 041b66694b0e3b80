/*
 * Click listener that passes a fixed code to the owner's dispatchKeysOf and ignores which view was
 * clicked.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener4 implements View.OnClickListener {
    public final ActivityHost owner;

    public ResetClickListener4(ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ActivityHost.dispatchKeysOf(this.owner, -5743565934200411539L);
    }
}

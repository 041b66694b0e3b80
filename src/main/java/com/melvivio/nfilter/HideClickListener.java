/*
 * On click, hides the owner's container and notifies the owner's listeners with a fixed code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideClickListener implements View.OnClickListener {
    public final DialogHost owner;

    public HideClickListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DialogHost.getContainer(this.owner).setVisibility(View.GONE);
        // Runs after hiding, so listeners already see the container as gone.
        DialogHost.notifyListeners(this.owner, 203009789166367937L);
    }
}

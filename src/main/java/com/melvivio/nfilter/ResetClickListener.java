/*
 * Click handler that notifies the owning DialogHost's listeners with one fixed code, the same code
 * ActionClickListener dispatches.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
    public final DialogHost owner;

    public ResetClickListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DialogHost.notifyListeners(this.owner, -5743565934200411539L);
    }
}

/*
 * Click listener that removes the last entered keypad value by calling deleteLast on the
 * DialogHost it was built with.
 */
package com.melvivio.nfilter;

import android.view.View;

public class BackspaceClickListener implements View.OnClickListener {
    public final DialogHost owner;

    public BackspaceClickListener(DialogHost dialogHost) {
        owner = dialogHost;
    }

    @Override
    public void onClick(View view) {
        owner.deleteLast();

    }
}

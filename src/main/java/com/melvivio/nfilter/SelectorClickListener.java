/*
 * Click listener that, on every click, fetches the host's order through
 * DialogHost.fetchRandomOrder and passes it with true to resetAndLoad.
 */
package com.melvivio.nfilter;

import android.view.View;

public class SelectorClickListener implements View.OnClickListener {
    public final DialogHost owner;

    public SelectorClickListener(DialogHost secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View view) {
        DialogHost.resetAndLoad(this.owner, DialogHost.fetchRandomOrder(this.owner), true);
    }
}

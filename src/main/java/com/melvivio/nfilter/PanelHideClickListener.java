/*
 * Click listener that hides the PanelHost's container with GONE and then passes the shared hide
 * code to PanelHost.dispatchInput.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PanelHideClickListener implements View.OnClickListener {
    public final PanelHost owner;

    public PanelHideClickListener(PanelHost panelHost) {
        this.owner = panelHost;
    }

    @Override
    public void onClick(View view) {
        PanelHost.getContainer(this.owner).setVisibility(View.GONE);
        PanelHost.dispatchInput(this.owner, 203009789166367937L);
    }
}

package com.melvivio.nfilter;

import android.view.View;

public class PanelHideClickListener implements View.OnClickListener {
    public final DefaultController owner;

    public PanelHideClickListener(DefaultController panelHost) {
        this.owner = panelHost;
    }

    @Override
    public void onClick(View view) {
        DefaultController.getContainer(this.owner).setVisibility(View.GONE);
        DefaultController.dispatchInput(this.owner, 203009789166367937L);
    }
}

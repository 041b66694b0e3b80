package com.melvivio.nfilter;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final PanelHost owner;

    public PanelClickListener(PanelHost panelHost) {
        this.owner = panelHost;
    }

    @Override
    public void onClick(View view) {
        PanelHost.dispatchInput(this.owner, -5743565934200411539L);
    }
}

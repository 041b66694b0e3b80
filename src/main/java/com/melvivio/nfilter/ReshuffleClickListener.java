/*
 * On any click, whichever view was clicked, sets the panel's mode to one fixed value through
 * PanelHost.setMode.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ReshuffleClickListener implements android.view.View.OnClickListener {
    public final PanelHost owner;

    public ReshuffleClickListener(PanelHost panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        PanelHost.setMode(owner, 660169175562888022L);
    }
}

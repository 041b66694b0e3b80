/*
 * Runnable that moves the host's top layout so that its bottom edge sits at a given screen y
 * coordinate, then shows the top and content layouts. It first invalidates both layouts, then
 * builds full-width, wrap-height params whose margin turns the screen coordinate into a parent
 * coordinate.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterUtils;

public class LayoutUpdateTask implements Runnable {
    public final NameTable inputLayout;
    public final int bottomY;

    public LayoutUpdateTask(NameTable secureInputView, int bottomY) {
        this.inputLayout = secureInputView;
        this.bottomY = bottomY;
    }

    @Override
    public void run() {
        NameTable.getTopLayout(this.inputLayout).postInvalidate();
        NameTable.getRootLayout(this.inputLayout).postInvalidate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For example, bottomY 1200, a status bar of 60 and a layout height of 300 give topMargin
        // 840, so the bottom is at 1140, which is 1200 on screen; a layout not yet laid out has
        // height 0 and its top goes there instead.
        layoutParams.topMargin = (this.bottomY - NFilterUtils.getStatusBarHeight(NameTable.getActivity(this.inputLayout))) - NameTable.getTopLayout(this.inputLayout).getHeight();
        NameTable.getTopLayout(this.inputLayout).setLayoutParams(layoutParams);
        NameTable.getTopLayout(this.inputLayout).setVisibility(View.VISIBLE);
        NameTable.getContentLayout(this.inputLayout).setVisibility(View.VISIBLE);
    }
}

/*
 * Runnable that places an InputHost's parent layout at a vertical offset captured at construction.
 * It then shows that layout and the view whose id the host holds in resourceId. It must run after
 * layout so that the parent's height is known.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterUtils;

public class PositionRunnable implements Runnable {

    public final InputHost host;
    public final int topOffset;

    public PositionRunnable(InputHost inputFieldLayout, int i) {
        host = inputFieldLayout;
        topOffset = i;
    }

    @Override
    public void run() {
        InputHost.getParentLayout(host).postInvalidate();
        InputHost.getRootLayout(host).postInvalidate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin puts the layout's bottom edge at the offset minus the status bar; for
        // example, offset 900, status bar 60 and height 300 give 540.
        layoutParams.topMargin = (topOffset - NFilterUtils.getStatusBarHeight(InputHost.getActivity(host)))
                - InputHost.getParentLayout(host).getHeight();
        InputHost.getParentLayout(host).setLayoutParams(layoutParams);
        InputHost.getParentLayout(host).setVisibility(View.VISIBLE);
        InputHost.getActivity(host).findViewById(host.resourceId).setVisibility(View.VISIBLE);
    }
}

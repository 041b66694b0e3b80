/*
 * Places the owner's content layout so that its bottom edge lands at topY, then makes it and the
 * tag layout visible.
 */
package com.melvivio.nfilter;

import android.widget.RelativeLayout;
import android.view.View;

import com.melvivio.nfilter.util.NFilterUtils;

public class LayoutUpdater implements Runnable {
    public final SecureInputLayout2 owner;
    public final int topY;

    public LayoutUpdater(SecureInputLayout2 owner, int topY) {
        this.owner = owner;
        this.topY = topY;
    }

    @Override
    public void run() {
        // Both layouts are asked to redraw before the new position is applied.
        SecureInputLayout2.getContentLayout(this.owner).postInvalidate();
        SecureInputLayout2.getRootLayout(this.owner).postInvalidate();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margin is topY minus the status bar height minus the content height. For example, topY
        // 900, status bar 60 and height 200 give a margin of 640. The height is read before the
        // new params apply, and it is 0 if the layout has not been measured yet.
        params.topMargin = this.topY - NFilterUtils.getStatusBarHeight(SecureInputLayout2.getActivity(this.owner)) - SecureInputLayout2.getContentLayout(this.owner).getHeight();
        SecureInputLayout2.getContentLayout(this.owner).setLayoutParams(params);
        SecureInputLayout2.getContentLayout(this.owner).setVisibility(View.VISIBLE);
        SecureInputLayout2.getTagLayout(this.owner).setVisibility(View.VISIBLE);
    }
}

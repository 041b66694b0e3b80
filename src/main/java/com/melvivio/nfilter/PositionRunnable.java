package com.melvivio.nfilter;

import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterUtils;

public class PositionRunnable implements Runnable {

    public final InputFieldLayout host;
    public final int topOffset;

    public PositionRunnable(InputFieldLayout inputFieldLayout, int i) {
        host = inputFieldLayout;
        topOffset = i;
    }

    @Override
    public void run() {
        InputFieldLayout.getParentLayout(host).postInvalidate();
        InputFieldLayout.getRootLayout(host).postInvalidate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (topOffset - NFilterUtils.getStatusBarHeight(InputFieldLayout.getActivity(host)))
                - InputFieldLayout.getParentLayout(host).getHeight();
        InputFieldLayout.getParentLayout(host).setLayoutParams(layoutParams);
        InputFieldLayout.getParentLayout(host).setVisibility(View.VISIBLE);
        InputFieldLayout.getActivity(host).findViewById(host.resourceId).setVisibility(View.VISIBLE);
    }
}

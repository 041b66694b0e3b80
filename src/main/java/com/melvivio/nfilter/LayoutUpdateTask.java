package com.melvivio.nfilter;

import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterUtils;

public class LayoutUpdateTask implements Runnable {
    public final SecureInputLayout inputLayout;
    public final int bottomY;

    public LayoutUpdateTask(SecureInputLayout secureInputView, int bottomY) {
        this.inputLayout = secureInputView;
        this.bottomY = bottomY;
    }

    @Override
    public void run() {
        SecureInputLayout.getTopLayout(this.inputLayout).postInvalidate();
        SecureInputLayout.getRootLayout(this.inputLayout).postInvalidate();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (this.bottomY - NFilterUtils.getStatusBarHeight(SecureInputLayout.getActivity(this.inputLayout))) - SecureInputLayout.getTopLayout(this.inputLayout).getHeight();
        SecureInputLayout.getTopLayout(this.inputLayout).setLayoutParams(layoutParams);
        SecureInputLayout.getTopLayout(this.inputLayout).setVisibility(View.VISIBLE);
        SecureInputLayout.getContentLayout(this.inputLayout).setVisibility(View.VISIBLE);
    }
}

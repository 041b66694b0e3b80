package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class PostTouchListener implements View.OnTouchListener {
    public final SecureInputLayout owner;

    public PostTouchListener(SecureInputLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SecureInputLayout.getHandler(this.owner).postAtFrontOfQueue(new TouchRunnable(this, view));
        return false;
    }
}

package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener implements View.OnTouchListener {
    public final SecureInputLayout owner;

    public TouchPostListener(SecureInputLayout secureInputLayout) {
        this.owner = secureInputLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        SecureInputLayout.getHandler(owner).postAtFrontOfQueue(new HideKeyboardRunnable2(this, view));
        return false;
    }
}

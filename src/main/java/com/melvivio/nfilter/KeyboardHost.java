package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeyboardHost implements View.OnTouchListener {
    public final InputFieldLayout owner;

    public KeyboardHost(InputFieldLayout layout) {
        owner = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.handler.postAtFrontOfQueue(new SoftInputHider(this, view));
        return false;
    }
}

package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeyTouchListener implements View.OnTouchListener {
    public final DefaultController owner;
    public final int[] indices;

    public KeyTouchListener(DefaultController panel, int[] indices) {
        owner = panel;
        this.indices = indices;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            DefaultController panel = owner;
            DefaultController.setPressedIndex(panel,
                    panel.resolveIndex(10,
                            Integer.valueOf(DefaultController.getKeyValue(panel, view)).intValue()));
            owner.keyButtons[DefaultController.getPressedIndex(owner)].setPressed(true);
        } else if (motionEvent.getAction() == 1) {
            owner.keyButtons[DefaultController.getPressedIndex(owner)].setPressed(false);
            DefaultController.onKeyReleased(owner, view, indices);
        }
        return false;
    }
}

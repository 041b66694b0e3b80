/*
 * Press and release handling for keypad keys. On ACTION_DOWN it resolves the touched view's key
 * value to an index, stores that index as the panel's pressed index and shows the button pressed.
 * On ACTION_UP it un-presses the button at the stored index and passes the view, together with the
 * index array given at construction, to onKeyReleased.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeyTouchListener implements View.OnTouchListener {
    public final PanelHost owner;
    public final int[] indices;

    public KeyTouchListener(PanelHost panel, int[] indices) {
        owner = panel;
        this.indices = indices;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN. The index that resolveIndex returns must fall within
        // keyButtons, or the array access below throws ArrayIndexOutOfBoundsException.
        if (motionEvent.getAction() == 0) {
            PanelHost panel = owner;
            PanelHost.setPressedIndex(panel,
                    panel.resolveIndex(10,
                            Integer.valueOf(PanelHost.getKeyValue(panel, view)).intValue()));
            owner.keyButtons[PanelHost.getPressedIndex(owner)].setPressed(true);
        } else if (motionEvent.getAction() == 1) {
            owner.keyButtons[PanelHost.getPressedIndex(owner)].setPressed(false);
            PanelHost.onKeyReleased(owner, view, indices);
        }
        // Other actions fall through, and returning false lets the view's own touch and click
        // handling run as well.
        return false;
    }
}

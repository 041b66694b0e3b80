/*
 * Touch listener that highlights a key button while it is pressed and records the input when it is
 * released. On down, the touched view's tag becomes a key index, which computeIndex with 10 and
 * the real-button table turn into the controller's selected index, and that button is pressed. On
 * up, the same selected button is released and the input is recorded with the stored key-code
 * arrays.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchHighlightListener implements View.OnTouchListener {
    public final DefaultController owner;
    public final int[] keyCodes;
    public final int[] altKeyCodes;

    public TouchHighlightListener(DefaultController controller, int[] keyCodes, int[] altKeyCodes) {
        this.owner = controller;
        this.keyCodes = keyCodes;
        this.altKeyCodes = altKeyCodes;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            DefaultController controller = this.owner;
            DefaultController.setSelectedIndex(controller, DefaultController.getRealButtonIndices(controller)[this.owner.computeIndex(10, DefaultController.findKeyIndex(this.owner, Integer.valueOf(DefaultController.getTagValue(this.owner, view))))]);
            this.owner.buttons[DefaultController.getSelectedIndex(this.owner)].setPressed(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Up uses the index stored at down, so an up with no down before it acts on whatever
            // index was stored last.
            this.owner.buttons[DefaultController.getSelectedIndex(this.owner)].setPressed(false);
            DefaultController.recordInput(this.owner, view, this.keyCodes, this.altKeyCodes);
        }
        // Returning false lets the view's own touch handling, such as click detection, still run.
        return false;
    }
}

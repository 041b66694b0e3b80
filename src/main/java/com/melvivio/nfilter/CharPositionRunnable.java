/*
 * Reads the window position of the pad's pending view and shows the keypad at that view's vertical
 * coordinate, using the session's cell span.
 */
package com.melvivio.nfilter;

public class CharPositionRunnable implements Runnable {
    public final NFilterChar charPad;

    public CharPositionRunnable(NFilterChar nFilterChar) {
        this.charPad = nFilterChar;
    }

    @Override
    public void run() {
        int[] pos = new int[2];
        NFilterChar.getPendingView(this.charPad).getLocationInWindow(pos);
        NFilterChar.getKeypad(this.charPad).showWithWidth(NFilterController.decode(""), NFilterChar.getSession(this.charPad).getCellSpan(), pos[1]);
    }
}

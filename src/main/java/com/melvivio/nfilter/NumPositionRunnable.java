/*
 * Finds the focus view's window coordinates and positions the keypad view at its y value, together
 * with the device info offset.
 */
package com.melvivio.nfilter;

public class NumPositionRunnable implements Runnable {
    public final NFilterNum numPad;

    public NumPositionRunnable(NFilterNum nFilterNum) {
        this.numPad = nFilterNum;
    }

    @Override
    public void run() {
        int[] pos = new int[2];
        NFilterNum.getFocusView(this.numPad).getLocationInWindow(pos);
        NFilterNum.getKeypadView(this.numPad).setPosition(ScreenLayoutHelper.decodeXor(""), NFilterNum.getDeviceInfo(this.numPad).getOffset(), pos[1]);
    }
}

/*
 * Runnable that measures where the focused view sits in its window. It passes the vertical
 * coordinate, the device cell size and a decoded string to the keypad view's splitText.
 */
package com.melvivio.nfilter;

public class NFilterPositionRunnable implements Runnable {
    public final NFilterNum owner;

    public NFilterPositionRunnable(NFilterNum owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // getLocationInWindow fills index 0 with x and index 1 with y; only y is passed on.
        int[] location = new int[2];
        NFilterNum.getFocusView(this.owner).getLocationInWindow(location);
        NFilterNum.getKeypadView(this.owner).splitText(ObfuscatedStrings.decode(""), NFilterNum.getDeviceInfo(this.owner).getCellSize(), location[1]);
    }
}

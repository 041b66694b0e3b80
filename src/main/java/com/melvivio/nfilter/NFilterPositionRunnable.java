package com.melvivio.nfilter;

public class NFilterPositionRunnable implements Runnable {
    public final NFilterSerialNum owner;

    public NFilterPositionRunnable(NFilterSerialNum owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        NFilterSerialNum.getFocusView(this.owner).getLocationInWindow(location);
        NFilterSerialNum.getKeypadView(this.owner).splitText(ObfuscatedStrings.decode(""), NFilterSerialNum.getDeviceInfo(this.owner).getCellSize(), location[1]);
    }
}

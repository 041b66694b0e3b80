package com.melvivio.nfilter;

public class NumPositionRunnable implements Runnable {
    public final NFilterSerialNum numPad;

    public NumPositionRunnable(NFilterSerialNum nFilterNum) {
        this.numPad = nFilterNum;
    }

    @Override
    public void run() {
        int[] pos = new int[2];
        NFilterSerialNum.getFocusView(this.numPad).getLocationInWindow(pos);
        NFilterSerialNum.getKeypadView(this.numPad).setPosition(ScreenLayoutHelper.decodeXor(""), NFilterSerialNum.getDeviceInfo(this.numPad).getOffset(), pos[1]);
    }
}

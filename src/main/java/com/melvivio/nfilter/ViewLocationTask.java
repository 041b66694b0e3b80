/*
 * Runnable that reads the layout view's position in the window and asks the keypad view to lay
 * itself out. It passes a decoded message, the configured cell size and that y coordinate.
 */
package com.melvivio.nfilter;

public class ViewLocationTask implements Runnable {

    public final NFilterSerialNum serialNum;

    public ViewLocationTask(NFilterSerialNum nFilterSerialNum) {
        serialNum = nFilterSerialNum;
    }

    @Override
    public void run() {
        // getLocationInWindow fills x at index 0 and y at index 1; only y is used.
        int[] iArr = new int[2];
        NFilterSerialNum.getLayoutView(serialNum).getLocationInWindow(iArr);
        NFilterSerialNum.getKeypadView(serialNum).layoutWithMessage(NFilterController.decode(""),
                NFilterSerialNum.getLayoutConfig(serialNum).getCellSize(), iArr[1]);
    }

}

/*
 * Runnable that reads the layout view's position in its window and lays out the keypad with a
 * decoded message, the configured cell size and that position.
 */
package com.melvivio.nfilter;

public class PopupPositioner implements Runnable {
    public final NFilterSerialNum serialNum;

    public PopupPositioner(NFilterSerialNum serialNum) {
        this.serialNum = serialNum;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        NFilterSerialNum.getLayoutView(this.serialNum).getLocationInWindow(location);                               // 위치좌표 (Where Location)
        // Only location[1], the y coordinate, is passed on; the x value at index 0 is ignored.
        NFilterSerialNum.getKeypadView(this.serialNum).layoutWithMessage(NFilterDialog.decode(""), NFilterSerialNum.getLayoutConfig(this.serialNum).getCellSize(), location[1]);
    }
}

/*
 * Returns the picker window to a shooting state. It turns clipping off and repaints, sets the
 * click flag, clears the shutter, force-shutter and auto-focus callback flags, and then relabels
 * each button whose action is 1.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.util.OZButton;

public final class PickerReshutterRunnable implements Runnable {
    public final ICImagePickerWnd pickerWnd;

    public PickerReshutterRunnable(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public void run() {
        pickerWnd.setClipping(false);
        pickerWnd.repaint();

        pickerWnd.isClickFlag = true;
        pickerWnd.onShutter = false;
        pickerWnd.m_isForceShutter = 0;
        pickerWnd.setAutoFocusCallBackFlag(false);
        // The four buttons go into an array so one loop can check each one. getAction is called on
        // all four, so none may be null.
        OZButton ocxbutton[] = new OZButton[4];
        ocxbutton[0] = pickerWnd.OZButton1;
        ocxbutton[1] = pickerWnd.OZButton2;
        ocxbutton[2] = pickerWnd.OZButton3;
        ocxbutton[3] = pickerWnd.OZButton4;

        for(int i = 0; i < 4; i++) {
            if(ocxbutton[i].getAction() == 1) {
                ocxbutton[i].setContentDescription("reshutter");
                // Each matching button gets the content description "reshutter", and getIconButton
                // is called on it with icon 11 and true.
                pickerWnd.getIconButton(ocxbutton[i], 11, true);
            }
        }
    }
}

/*
 * A view whose draw pass watches the screen power state for an image picker window. The picker's
 * isPowerFlag lets the close action run only once while the screen stays on.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.view.View;

import oz.client.shape.ui.OZImagePickerWnd;

public final class ImagePickerScreenView  extends View{
    public final PowerManager powerManager;
    public final OZImagePickerWnd pickerWnd;

    public ImagePickerScreenView(OZImagePickerWnd pickerWnd, Context context, PowerManager powerManager) {
        super(context);
        this.pickerWnd = pickerWnd;
        this.powerManager = powerManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When the screen is on and the flag is clear, the parent window closes without flush
        // animation, an invalidate is posted and the flag is set. A draw with the screen off
        // clears the flag, so the next draw with the screen on closes the window again.
        if(powerManager.isScreenOn())
        {
            if(!pickerWnd.isPowerFlag) {
                OZImagePickerWnd oz_cameravidce = pickerWnd;
                oz_cameravidce.parent.isFlushAnimation = false;
                oz_cameravidce.parent.closeWindow(false);
                pickerWnd.parent.postInvalidate();
                pickerWnd.isPowerFlag=true;
            }
        }
        else
        {
            pickerWnd.isPowerFlag=false;
        }
    }
}

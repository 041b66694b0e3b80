/*
 * Shows or hides the picker view's surface view. It acts only when the parent's camera type is 7
 * and the surface view exists, and otherwise does nothing.
 */
package app.ui.callbacks;

import android.util.Log;
import android.view.View;

import oz.client.shape.ui.OZImagePickerView;

public final class ImagePickerVisibilityRunnable implements Runnable {
    public final OZImagePickerView pickerView;
    public boolean visible;

    public ImagePickerVisibilityRunnable(OZImagePickerView pickerView, boolean visible) {
        this.pickerView = pickerView;
        this.visible = visible;
    }

    @Override
    public void run() {
        if(pickerView.parent.getCameraType() == 7 && pickerView.mSurfaceView != null) {
            if (visible) {
                Log.d("OZViewer","layoutResizeWithID visible");

                pickerView.mSurfaceView.setVisibility(View.VISIBLE);
                // After the surface view is made visible, bringToFront moves it above its siblings
                // in the parent's drawing order.
                pickerView.mSurfaceView.bringToFront();
            } else {

                Log.d("OZViewer","layoutResizeWithID invisible");

                // INVISIBLE hides the surface view but keeps its layout space, which GONE would
                // give up.
                pickerView.mSurfaceView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

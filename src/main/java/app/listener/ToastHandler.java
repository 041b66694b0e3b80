/*
 * Cancels the screen tool controller's toast when a message with what 0 arrives and ignores all
 * other messages. Messages are handled on the looper of the thread that created this handler.
 */
package app.listener;

import android.os.Handler;
import android.os.Message;

import oz.viewer.ui.main.overlay.AScreenToolController;

public final class ToastHandler extends Handler {

    public final AScreenToolController screenToolController;

    public ToastHandler(AScreenToolController screenToolController) {
        this.screenToolController = screenToolController;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            this.screenToolController.mToast.cancel();
        }
    }
}

/*
 * Runs on the main thread's looper and refreshes the scroll manager only for messages whose what
 * is 1, and only while its view is shown; other messages are ignored.
 */
package app.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import oz.viewer.ui.main.overlay.AScrollManager;

public final class ScrollHandler extends Handler {
    public final AScrollManager scrollManager;

    public ScrollHandler(AScrollManager scrollManager) {
        super(Looper.getMainLooper());
        this.scrollManager = scrollManager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 && this.scrollManager.mView.isShown()) {
            this.scrollManager.updateView();
        }

    }
}

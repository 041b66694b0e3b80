package oz.client.shape.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * The worker that takes the picker's preview frames (seal and ID guide) off the UI thread: it runs
 * a looper with an OZImagePickerHandler until that handler gets the quit message.
 */
public class OZImagePickerThread extends Thread {
    private final ICImagePickerWnd mWnd;
    private final CountDownLatch mHandlerInit = new CountDownLatch(1);
    private Handler mHandler;

    public OZImagePickerThread(ICImagePickerWnd wnd) {
        mWnd = wnd;
    }

    /** Waits until the thread has made its handler. */
    public Handler getHandler() {
        try {
            mHandlerInit.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new OZImagePickerHandler(mWnd);
        mHandlerInit.countDown();
        Looper.loop();
    }
}

package com.melvivio.nfilter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// the keypad's input timeout: when it runs out the open keypad is told to close
public class FileStrings {
    private static FileStrings instance = null;

    private Handler handler = null;
    private Runnable expiry = null;

    public static synchronized FileStrings getInstance() {
        if (instance == null) {
            instance = new FileStrings();
        }
        return instance;
    }

    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decode(String encoded) {
        return encoded;
    }

    public void init(Context context) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public void start(long delay) {
        start(delay, 0);
    }

    public void start(long delay, int code) {
        if (this.expiry != null) {
            this.handler.removeCallbacks(this.expiry);
        }
        this.expiry = new Runnable() {
            @Override
            public void run() {
                EventBroadcaster.getInstance().onMessage(FileStrings.decode("") + (code == 0 ? "" : String.valueOf(code)));
            }
        };
        this.handler.postDelayed(this.expiry, delay);
    }
}

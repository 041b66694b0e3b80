package com.melvivio.nfilter.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvivio.nfilter.MessageCallback;

// hands the keypad's messages back to the screen or engine that made it
public class NFilterHandler extends Handler {
    private final MessageCallback callback;

    public NFilterHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        this.callback.handleMessage(message);
    }

    public void reset() {
        removeCallbacksAndMessages(null);
    }
}

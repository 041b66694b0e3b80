/*
 * Callback contract for handling an Android Message passed to the implementer.
 */
package com.melvivio.nfilter;

import android.os.Message;

public interface MessageCallback {
    void handleMessage(Message message);
}

/*
 * Callback contract with two outcome methods that receive an EventReceiver and one that receives a
 * plain message string.
 */
package com.melvivio.nfilter;

public interface ResultCallback {
    void onResult(EventReceiver receiver);

    void onError(EventReceiver receiver);

    void onMessage(String message);
}

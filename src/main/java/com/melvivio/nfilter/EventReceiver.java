/*
 * Callback contract: implementers get each event as a single string.
 */
package com.melvivio.nfilter;

public interface EventReceiver {
    void receiveEvent(String event);
}

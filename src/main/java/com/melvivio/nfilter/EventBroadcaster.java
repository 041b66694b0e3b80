/*
 * Process-wide singleton that forwards messages to one stored EventReceiver. onError stores the
 * receiver, onResult clears it whatever argument it gets, and onMessage passes text on only while
 * a receiver is stored. The receiver lives in a static field.
 */
package com.melvivio.nfilter;

public class EventBroadcaster implements ResultCallback {

    private static  EventBroadcaster instance;
    private static EventReceiver listener;

    private EventBroadcaster() {

    }

    public static EventBroadcaster getInstance() {
        synchronized (EventBroadcaster.class) {
            if (instance == null) {
                instance = new EventBroadcaster();
            }
            return instance;
        }
    }

    @Override
    public void onResult(EventReceiver l) {
        if (listener != null) {
            listener = null;
        }
    }


    @Override
    public void onError(EventReceiver l) {
        listener = l;
    }

    @Override
    public void onMessage(String message) {
        if (listener != null )
            listener.receiveEvent(message);
    }
}

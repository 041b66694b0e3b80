/*
 * Receives OkHttp WebSocket events and passes each outcome to the one callback that
 * AppIronWebSocket registers. A binary frame is stored and reported through onSuccess. A text
 * frame or a failure is stored as error text and reported through onError. The callback then reads
 * the stored value back through getMessage or getError. The onClosing flag, set when the server
 * starts closing, keeps close from sending a second close frame.
 */
package com.eltenor.appironexpress;

import android.util.Log;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class AppIronWebSocketListener extends WebSocketListener {

    /**
     * The WebSocket protocol's normal-closure status code.
     */
    private static int NORMAL_CLOSURE_STATUS = 1000;
    private static String TAG = "[AIWebSocketListener]"; // For log

    private boolean onClosing = false;
    private AppIronWebSocket.MessageCallback messageCallback;
    private ByteString successByteMessage;
    private String errorMessage;

    protected void close(WebSocket webSocket) {
        if (!onClosing) {
            webSocket.close(NORMAL_CLOSURE_STATUS, "finish communications");
        }
    }

    protected String getError() {
        return errorMessage;
    }

    protected ByteString getMessage() {
        return successByteMessage;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.d(TAG, "Closed: " + code + " [" + reason +"]");
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.d(TAG,"Closing: " + code + " ["+reason+"]");
        // From here on, close() does nothing, because the peer has already started the close
        // handshake.
        onClosing = true;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG,"Error: ", t);
        // Throwables without a message still give the callback non-null text.
        errorMessage = (t.getMessage() != null) ? t.getMessage() : "Unknown error.";

        // A local copy ensures the null check and the call use the same reference, even if
        // setMessageCallback runs at the same time.
        AppIronWebSocket.MessageCallback callback = messageCallback;
        if (callback != null) {
            callback.onError(this);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(TAG,"onMessageText: " + text);
        // Only binary replies are accepted; a text frame is reported as an error.
        errorMessage = "Unsupported string response type";
        messageCallback.onError(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Log.d(TAG,"OnMessage: " + bytes.hex());
        // Stored before the callback runs, so getMessage inside onSuccess returns this frame.
        successByteMessage = bytes;

        AppIronWebSocket.MessageCallback callback = messageCallback;
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.d(TAG,"Opened: " + response.message());
    }

    protected boolean sendMessage(WebSocket webSocket, ByteString message) {
        // Dropping the first 8 hex characters skips the 4-byte length prefix that
        // AppIronWebSocket.send puts in front of the command.
        Log.d(TAG,"SendMessage: " + message.hex().substring(8));

        return webSocket.send(message);
    }

    protected void setMessageCallback(AppIronWebSocket.MessageCallback callback) {
        messageCallback =  callback;
    }

}

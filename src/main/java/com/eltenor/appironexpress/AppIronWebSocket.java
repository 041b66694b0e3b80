/*
 * Turns a blocking request into one OkHttp WebSocket exchange. connect must run first: it builds
 * the client, the request and the listener, and opens the socket that close and send rely on. send
 * prefixes the command with its length and installs a callback on the listener. It then blocks on
 * a latch until the listener reports either a binary reply or an error. The reply is unpacked by
 * its own length prefix and stored in aResult; errors come back as bytes starting with
 * errorHeader.
 */
package com.eltenor.appironexpress;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

public class AppIronWebSocket {

    private static String TAG = "[AIWebSocket]"; // For log
    private static byte[] errorHeader = "AIWebSocket Error: ".getBytes(StandardCharsets.UTF_8);

    private OkHttpClient client = null;
    private Request request = null;
    private AppIronWebSocketListener webSocketListener = null;
    private WebSocket webSocket = null;
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    CountDownLatch conditionLatch = null;
    private byte[] aResult;

    /**
     * Goes through the listener, which sends no close frame once the server has begun closing.
     */
    public void close() {
        webSocketListener.close(this.webSocket);
    }

    public void connect(String ip, int port, int connectTimeout, int readTimeout, int writeTimeout, boolean isTls) {
        String protocol = (isTls) ? "wss" : "ws";
        String url = protocol +"://" + ip + ":" + port + "/appironexpress";

        Log.d(TAG, "Connect: " + url);
        client = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
        request = new Request.Builder().url(url).addHeader("User-Agent", "AppIronWebSocket").build();
        webSocketListener = new AppIronWebSocketListener();
        this.webSocket = client.newWebSocket(request, webSocketListener);
        // ExecutorService.shutdown still lets the call already submitted by newWebSocket run, but
        // the pool accepts no new tasks.
        client.dispatcher().executorService().shutdown();
    }

    public byte[] send(byte[] command) {
        // A new one-count latch for each call; whichever callback fires counts it down once,
        // releasing the await below.
        conditionLatch = new CountDownLatch(1);
        // Four extra bytes hold the int length prefix. For example, a 3-byte command becomes a
        // 7-byte frame starting 00 00 00 03, since ByteBuffer writes big-endian by default.
        ByteBuffer sendingBuffer = ByteBuffer.allocate(command.length + 4);

        // The anonymous callbacks store their result in this instance's aResult through this
        // reference.
        AppIronWebSocket owner =this;

        webSocketListener.setMessageCallback(new MessageCallback() {
                    @Override
                    public void onError(AppIronWebSocketListener listener) {
                        // The error text is encoded with the platform default charset and appended
                        // to the header, so an error "timeout" yields the bytes of "AIWebSocket
                        // Error: timeout".
                        ByteBuffer errorBuffer = ByteBuffer.allocate(errorHeader.length + listener.getError().getBytes().length);
                        errorBuffer.put(errorHeader);
                        errorBuffer.put(listener.getError().getBytes());
                        owner.aResult = errorBuffer.array();
                        conditionLatch.countDown();
                    }

                    @Override
                    public void onSuccess(AppIronWebSocketListener listener) {
                        // The reply carries its own 4-byte big-endian length, then that many
                        // payload bytes; any bytes after that are ignored.
                        ByteBuffer byteBuffer = ByteBuffer.wrap(listener.getMessage().toByteArray());
                        int aResultLen = byteBuffer.getInt();
                        owner.aResult = new byte[aResultLen];
                        byteBuffer.get(owner.aResult);
                        conditionLatch.countDown();
                    }
                });



        sendingBuffer.putInt(command.length);
        sendingBuffer.put(command);
        webSocketListener.sendMessage(this.webSocket, ByteString.of(sendingBuffer.array()));
        try {
            // await has no timeout here; it returns only when a callback counts down or the thread
            // is interrupted.
            conditionLatch.await();
            if (aResult != null)
                Log.d(TAG, "Return to jni: " + ByteString.of(aResult).hex());
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching the exception cleared, then returns the
            // header plus "Interrupted" instead of a reply.
            Thread.currentThread().interrupt();
            byte[] interruptMsg = "Interrupted".getBytes(StandardCharsets.UTF_8);
            return ByteBuffer.allocate(errorHeader.length + interruptMsg.length).put(errorHeader).put(interruptMsg).array();
        }
        return aResult;
    }

    /**
     * The listener calls onSuccess for a binary frame, and onError for a text frame or a transport
     * failure.
     */
    protected interface MessageCallback {
        void onSuccess(AppIronWebSocketListener listener);
        void onError(AppIronWebSocketListener webSocketListener);
    }
}

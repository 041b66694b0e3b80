/*
 * Runs one HTTP exchange over HttpURLConnection. connect opens the connection with the chosen
 * method and the current timeout; request properties, an optional body and then the reply follow
 * in that order, and close disconnects. setRequestProperty, write and read all use the connection
 * that connect opens, so connect must come first.
 */
package com.soltato.jcaos.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP exchange: connect, optionally write a body, read the answer. */
public class HttpConnection {
    private final String method;
    private HttpURLConnection connection;
    /**
     * Milliseconds, used for both the connect and the read timeout; 10000 until setTimeout changes
     * it.
     */
    private int timeout = 10000;

    public HttpConnection(String method) {
        this.method = method;
    }

    public void connect(URL url) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    /**
     * Before connect the value is only stored for connect to use; after connect, the open
     * connection is updated as well.
     */
    public void setTimeout(int millis) {
        timeout = millis;
        if (connection != null) {
            connection.setConnectTimeout(millis);
            connection.setReadTimeout(millis);
        }
    }

    public void setRequestProperty(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    public void write(byte[] body) throws IOException {
        // Output has to be enabled before the output stream is requested.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    public byte[] read() throws IOException {
        // Any status but 200 is an IOException that carries the code and message, for example
        // "HTTP 404 Not Found"; a 204 fails too.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return out.toByteArray();
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}

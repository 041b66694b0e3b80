/*
 * Sends one form-encoded POST on a background thread of AsyncTask and returns the response body
 * decoded as UTF-8 text. On any failure it returns an empty string.
 */
package com.zenrinix.push.tg1st_push_library.request;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts a form body (params[1]) to a URL (params[0]) off the main thread; the result is the reply's text. */
public class RequestUtil extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body must be written and the stream closed before getInputStream sends the
            // request and reads the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params[1].getBytes(StandardCharsets.UTF_8));
            }
            // An error status makes getInputStream throw, so an HTTP error also gives "". Any
            // response body that came with the error is dropped.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                in.transferTo(reply);
                return reply.toString(StandardCharsets.UTF_8.name());
            } finally {
                // The connection is released after the reply is read. If getOutputStream or write
                // throws first, this step is skipped.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Every exception is only logged here, so callers cannot tell a failure apart from an
            // empty reply.
            e.printStackTrace();
            return "";
        }
    }
}

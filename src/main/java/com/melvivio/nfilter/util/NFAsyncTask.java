/*
 * Downloads a text body in the background from the first URL argument and keeps it as publicKey;
 * getPublicKey reads it from other threads, which is why the field is volatile.
 */
package com.melvivio.nfilter.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// fetches the keypad's public key (base64 text) from the server URL the app configured
public class NFAsyncTask extends AsyncTask<String, Void, String> {
    private volatile String publicKey = null;

    @Override
    protected String doInBackground(String... urls) {
        StringBuilder body = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are trimmed and joined with no separator, e.g. "AB12 " and " CD34"
                        // become "AB12CD34".
                        body.append(line.trim());
                    }
                } finally {
                    reader.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            NFilterLOG.i(NFAsyncTask.class.getSimpleName(), e.toString());
            // Any failure, including an empty argument array, yields an empty string rather than
            // null; before the task finishes, getPublicKey returns null.
            body.setLength(0);
        }
        this.publicKey = body.toString();
        return this.publicKey;
    }

    public String getPublicKey() {
        return this.publicKey;
    }
}

/*
 * Decodes a chunked HTTP body and hands out only the chunk data. When the current chunk is used
 * up, a read first fetches the next hex size line, then copies at most the bytes left in that
 * chunk. A size of zero ends the body, and every later read returns -1.
 */
package com.soltato.httpclient;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** The body of a chunked HTTP response; an incomplete body is an EOFException. */
public class ChunkedInputStream extends InputStream {
    private final InputStream in;
    private int left;
    private boolean done;

    public ChunkedInputStream(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (done) {
            return -1;
        }
        if (left == 0) {
            String size = HttpResponseParser.readLine(in);
            if (size == null) {
                throw new EOFException("chunk size missing");
            }
            int semicolon = size.indexOf(';');
            // Hex size with any extension after ';' dropped: "1a;x" gives 26.
            left = Integer.parseInt((semicolon < 0 ? size : size.substring(0, semicolon)).trim(), 16);
            if (left == 0) {
                done = true;
                return -1;
            }
        }
        int read = in.read(buffer, offset, Math.min(length, left));
        if (read == -1) {
            throw new EOFException("chunk cut short");
        }
        left -= read;
        if (left == 0) {
            // Skips the CR LF after the chunk data, so the next read starts on a size line.
            HttpResponseParser.readLine(in);
        }
        return read;
    }
}

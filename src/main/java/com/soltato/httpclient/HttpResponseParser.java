package com.soltato.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the status line and headers of an HTTP response from the stream, leaving the stream at the body.
 * Without the blank line that ends the headers the content length stays -1.
 */
public class HttpResponseParser {
    private int statusCode;
    private int contentLength = -1;
    private String contentType;
    private boolean chunked;
    private final StringBuffer headers = new StringBuffer();

    public HttpResponseParser(InputStream in) throws IOException {
        String statusLine = readLine(in);
        if (statusLine == null) {
            return;
        }
        String[] status = statusLine.split(" ");
        statusCode = status.length > 1 ? Integer.parseInt(status[1].trim()) : 0;
        int length = -1;
        String line;
        while ((line = readLine(in)) != null) {
            if (line.length() == 0) {
                contentLength = length;
                return;
            }
            headers.append(line).append('\n');
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(value);
            } else if (name.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            } else if (name.equalsIgnoreCase("Transfer-Encoding")) {
                chunked = value.equalsIgnoreCase("chunked");
            }
        }
    }

    /** A line without its CR LF, or null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                return line.toString("UTF-8");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return null;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isChunked() {
        return chunked;
    }

    /** The header lines, "Name: value" each. */
    public StringBuffer getHeaders() {
        return headers;
    }
}

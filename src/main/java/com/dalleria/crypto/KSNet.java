/*
 * Opens a TCP connection to a host and port and exchanges either raw bytes or framed tokens over
 * it, using data streams wrapped around the socket. Both constructors connect at once and turn any
 * resolution or I/O failure into KSNetException; the four-argument one also marks the object
 * connected and sets a read timeout. Tokens written by writeToken carry a one-byte type and a
 * two-byte big-endian length, which readToken parses back while keeping the type in tokenType.
 * close releases the input stream, the output stream and the socket, in that order.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class KSNet {
    /**
     * Read timeout in milliseconds handed to setSoTimeout, i.e. 300 seconds; a blocking read that
     * waits longer fails with an IOException.
     */
    public static final int TIMEOUT = 300000;

    protected Socket socket;
    protected DataOutputStream outputStream;
    protected DataInputStream inputStream;
    protected byte tokenType;
    private boolean connected;

    /**
     * Connects without a read timeout, so reads may block indefinitely, and leaves connected
     * false; each failure is logged with its stack trace and rethrown with the cause's message.
     */
    public KSNet(String host, int port) throws KSNetException {
        this.socket = null;
        this.outputStream = null;
        this.inputStream = null;
        this.connected = false;

        try {
            InetAddress address = InetAddress.getByName(host);
            this.socket = new Socket(address, port);
        } catch (UnknownHostException e) {
            RSKSWLog.printStackTrace(e);
            throw new KSNetException(e.getMessage());
        } catch (IOException e) {
            RSKSWLog.printStackTrace(e);
            throw new KSNetException(e.getMessage());
        }

        try {
            this.outputStream = new DataOutputStream(this.socket.getOutputStream());
        } catch (IOException e) {
            RSKSWLog.printStackTrace(e);
            throw new KSNetException(e.getMessage());
        }

        try {
            this.inputStream = new DataInputStream(this.socket.getInputStream());
        } catch (IOException e) {
            RSKSWLog.printStackTrace(e);
            throw new KSNetException(e.getMessage());
        }
    }

    /**
     * Follows the same connection steps as the two-argument constructor but without logging, and
     * the thrown messages come from decodeString rather than the cause. connected is set only once
     * both streams exist, and the read timeout is then fixed at TIMEOUT.
     */
    public KSNet(String host, int port, String flag, int timeout) throws KSNetException {
        this.socket = null;
        this.outputStream = null;
        this.inputStream = null;
        this.connected = false;

        try {
            InetAddress address = InetAddress.getByName(host);
            this.socket = new Socket(address, port);
        } catch (UnknownHostException e) {
            throw new KSNetException(KSHmacSha.decodeString(""));
        } catch (IOException e) {
            throw new KSNetException(KSPkcs5.decodeString(""));
        }

        try {
            this.outputStream = new DataOutputStream(this.socket.getOutputStream());
        } catch (IOException e) {
            throw new KSNetException(KSHmacSha.decodeString(""));
        }

        try {
            this.inputStream = new DataInputStream(this.socket.getInputStream());
        } catch (IOException e) {
            throw new KSNetException(KSPkcs5.decodeString(""));
        }

        this.connected = true;

        try {
            this.socket.setSoTimeout(TIMEOUT);
        } catch (SocketException e) {
            throw new KSNetException(KSHmacSha.decodeString(""));
        }
    }

    /**
     * Each field is nulled only after its close succeeds, so if one close throws, the resources
     * after it stay open and their fields stay set; calling close again resumes from the one that
     * failed, and a call after full success does nothing.
     */
    public void close() throws KSNetException {
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
                this.inputStream = null;
            } catch (IOException e) {
                throw new KSNetException(KSPkcs5.decodeString("") + e.getMessage());
            }
        }

        if (this.outputStream != null) {
            try {
                this.outputStream.close();
                this.outputStream = null;
            } catch (IOException e) {
                throw new KSNetException(KSHmacSha.decodeString("") + e.getMessage());
            }
        }

        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            } catch (IOException e) {
                throw new KSNetException(KSPkcs5.decodeString("") + e.getMessage());
            }
        }
    }

    /**
     * Blocks until the buffer is full; DataInputStream.readFully throws EOFException if the stream
     * ends first.
     */
    public void read(byte[] buffer) throws IOException {
        this.inputStream.readFully(buffer);
    }

    /**
     * Same effect as read, done by hand: each pass reads whatever is available into the unfilled
     * tail. Example: a 10-byte buffer received as 6 then 4 bytes loops twice, at offset 0 and then
     * 6. An empty buffer returns at once.
     */
    public void readFully(byte[] buffer) throws IOException {
        int remaining = buffer.length;
        int offset = 0;

        while (remaining > 0) {
            int read = this.inputStream.read(buffer, offset, remaining);
            if (read == -1) {
                throw new EOFException();
            }
            remaining -= read;
            offset += read;
        }
    }

    // Token frame: 1-byte type, 2-byte big-endian length, then the payload.
    public byte[] readToken() throws KSNetException {
        // The three header bytes are read in one blocking call; tokenType is overwritten on every
        // successful header read, even when the body read later fails.
        byte[] header = new byte[3];
        try {
            this.inputStream.readFully(header);
            this.tokenType = header[0];
        } catch (IOException e) {
            throw new KSNetException(KSPkcs5.decodeString(""));
        }

        // Masking with 255 undoes sign extension, so bytes 0x01 0x2C give 1*256+44 = 300, and the
        // largest possible value is 65535.
        int length = (header[1] & 255) * 256 + (header[2] & 255);
        if (length < 0 || length > 65536) {
            throw new KSNetException(KSHmacSha.decodeString("") + length);
        }

        // An empty token yields null rather than an empty array, so callers must check for null.
        if (length == 0) {
            return null;
        }

        try {
            byte[] body = new byte[length];
            this.inputStream.readFully(body);
            return body;
        } catch (IOException e) {
            throw new KSNetException(KSPkcs5.decodeString(""));
        }
    }

    /**
     * Sends the bytes as they are, with no token header.
     */
    public void write(byte[] buffer) throws IOException {
        this.outputStream.write(buffer);
    }

    public void writeToken(byte[] buffer, byte tokenType) throws KSNetException {
        try {
            // Only the low 16 bits of the length fit the header, so a 300-byte payload gets 0x01
            // 0x2C. Header and payload go out in a single write.
            byte[] framed = new byte[buffer.length + 3];
            framed[0] = tokenType;
            framed[1] = (byte) (buffer.length >> 8 & 255);
            framed[2] = (byte) (buffer.length & 255);
            System.arraycopy(buffer, 0, framed, 3, buffer.length);
            this.outputStream.write(framed);
        } catch (IOException e) {
            throw new KSNetException(KSPkcs5.decodeString(""));
        }
    }
}

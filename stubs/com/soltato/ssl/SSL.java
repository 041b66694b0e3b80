// Stand-in for the native SSL engine that SSLSocket drives (its JNI library is not served). It holds the trusted
// certificates it is given; with no engine behind it the handshake ends with the error result and nothing is
// encrypted or decrypted.
package com.soltato.ssl;

import android.content.Context;

import java.util.ArrayList;

public class SSL {
    public static final int ERR_NO_ENGINE = -9000;

    public int result;
    private final ArrayList<byte[]> trustedCerts = new ArrayList<byte[]>();

    public void init(Context context) {
        result = 0;
    }

    public int certEnvInit(byte[] workDir, byte[] confDir, byte[] crlDir, int crlUpdate) {
        return 0;
    }

    public int addTrustedCert(byte[] cert) {
        trustedCerts.add(cert);
        return 0;
    }

    public byte[] getServerCert() {
        return null;
    }

    public byte[] handshake(byte[] in, int inLength) {
        result = ERR_NO_ENGINE;
        return new byte[0];
    }

    public byte[] encrypt(byte[] data) {
        result = ERR_NO_ENGINE;
        return null;
    }

    public byte[] decrypt(byte[] data) {
        result = ERR_NO_ENGINE;
        return null;
    }

    /** The length in the 5-byte TLS record header. */
    public int getRecordLength(byte[] header) {
        return ((header[3] & 0xff) << 8) | (header[4] & 0xff);
    }

    public void close() {
        trustedCerts.clear();
    }
}

/*
 * Parses a DER-encoded RSA public key, a SEQUENCE of modulus then exponent, into the little-endian
 * 32-bit word arrays n and e, using the same per-INTEGER steps as KSPkcs1PrivateKey but with no
 * leading INTEGER to skip.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

public final class KSPkcs1PublicKey {
    public static final int RSA_INT_SIZE = 64;

    private int headerSize;
    private int wordCount;
    public int nWordSize;
    public int[] n;
    public int[] e;

    public KSPkcs1PublicKey() {
        this.n = new int[65];
        this.e = new int[33];
    }

    public KSPkcs1PublicKey(byte[] derData) throws RSKSWException {
        getKeyFromDer(derData);
    }

    public void getKeyFromDer(byte[] derData) throws RSKSWException {
        if (derData == null) {
            throw new RSKSWException(KSBigInt.decodeString(""));
        }

        int index = 0;
        KSDerType derType = KSDer.dSEQUENCE(derData, 0);
        index += derType.ret;
        if (derType.len + index != derData.length) {
            throw new RSKSWException(ReqInfoBean.decodeString(""));
        }

        this.n = getParam(derData, index);
        this.nWordSize = this.wordCount;

        index += this.headerSize;
        // After this call, wordCount holds the exponent's word count; no field keeps that count
        // the way nWordSize does for n.
        this.e = getParam(derData, index);
    }

    public int[] getParam(byte[] derData, int offset) throws RSKSWException {
        int index = offset;
        int zeroCount;

        KSDerType derType = KSDer.dINTEGER(derData, index);
        index += derType.ret;
        // Skip leading zero bytes of the integer value.
        for (zeroCount = 0; derType.dest[zeroCount] == 0; zeroCount++) {
        }

        // Values over 64 words, that is over 2048 bits, are rejected, with the count appended to
        // the message.
        this.wordCount = (derType.len - zeroCount + 3) / 4;
        if (this.wordCount > 64) {
            throw new RSKSWException(KSBigInt.decodeString("") + this.wordCount);
        }

        this.headerSize = index - offset;
        return KSPkcs1.OS2IP(derType.dest, zeroCount);
    }
}

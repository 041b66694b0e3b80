/*
 * Parses a DER-encoded RSA private key into int arrays of little-endian 32-bit words: after the
 * outer SEQUENCE and one skipped leading INTEGER, it reads eight INTEGERs in a fixed order into n,
 * e, d, p, q, dP, dQ and qInv. getParam decodes one INTEGER and leaves its word count and encoded
 * size in private fields, which getKeyFromDer reads straight after each call, so each read must
 * follow its getParam call.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

public final class KSPkcs1PrivateKey {
    public static final int RSA_INT_SIZE = 64;

    private int headerSize;
    private int lastWordCount;
    public int nWordSize;
    public int eWordSize;
    public int dWordSize;
    public int pWordSize;
    public int qWordSize;
    public int dPWordSize;
    public int dQWordSize;
    public int qInvWordSize;
    public int[] n;
    public int[] e;
    public int[] d;
    public int[] p;
    public int[] q;
    public int[] dP;
    public int[] dQ;
    public int[] qInv;

    /**
     * Preallocates the arrays for direct filling; a parse replaces them with arrays sized to each
     * value.
     */
    public KSPkcs1PrivateKey() {
        this.n = new int[65];
        this.e = new int[33];
        this.d = new int[65];
        this.p = new int[33];
        this.q = new int[33];
        this.dP = new int[33];
        this.dQ = new int[33];
        this.qInv = new int[33];
    }

    public KSPkcs1PrivateKey(byte[] derData) throws RSKSWException {
        getKeyFromDer(derData);
    }

    public void getKeyFromDer(byte[] derData) throws RSKSWException {
        if (derData == null) {
            throw new RSKSWException(KSHmacSha.decodeString(""));
        }

        int index = 0;
        KSDerType derType = KSDer.dSEQUENCE(derData, 0);
        index += derType.ret;
        // The SEQUENCE must end exactly at the end of the input, so trailing or missing bytes are
        // rejected. Here ret serves as the header size, whereas for INTEGERs ret is the size of
        // the whole element, which is how index steps from one value to the next.
        if (derType.len + index != derData.length) {
            throw new RSKSWException(ReqInfoBean.decodeString(""));
        }

        index += KSDer.dINTEGER(derData, index).ret;
        this.n = getParam(derData, index);
        this.nWordSize = this.lastWordCount;

        index += this.headerSize;
        this.e = getParam(derData, index);
        this.eWordSize = this.lastWordCount;

        index += this.headerSize;
        this.d = getParam(derData, index);
        this.dWordSize = this.lastWordCount;

        index += this.headerSize;
        this.p = getParam(derData, index);
        this.pWordSize = this.lastWordCount;

        index += this.headerSize;
        this.q = getParam(derData, index);
        this.qWordSize = this.lastWordCount;

        index += this.headerSize;
        this.dP = getParam(derData, index);
        this.dPWordSize = this.lastWordCount;

        index += this.headerSize;
        this.dQ = getParam(derData, index);
        this.dQWordSize = this.lastWordCount;

        index += this.headerSize;
        this.qInv = getParam(derData, index);
        this.qInvWordSize = this.lastWordCount;
    }

    public int[] getParam(byte[] derData, int offset) throws RSKSWException {
        int index = offset;
        int zeroCount;

        KSDerType derType = KSDer.dINTEGER(derData, index);
        index += derType.ret;

        // Skip leading zero bytes of the integer value.
        for (zeroCount = 0; derType.dest[zeroCount] == 0; zeroCount++) {
        }

        // Example: a 257-byte modulus starting with 0x00 skips 1 byte and gives (257-1+3)/4 = 64
        // words; more than 64 words, over 2048 bits, is rejected.
        this.lastWordCount = (derType.len - zeroCount + 3) / 4;
        if (this.lastWordCount > 64) {
            throw new RSKSWException(KSHmacSha.decodeString("") + this.lastWordCount);
        }

        this.headerSize = index - offset;
        return KSPkcs1.OS2IP(derType.dest, zeroCount);
    }
}

/*
 * Wraps native PKCS#12 routines from KSNative. The decode methods split a PFX into certificate and
 * private-key DER, plus an optional km pair, and keep them in fields read through the getters; the
 * encode methods build a PFX and return it without touching those fields. Native calls fill fixed
 * scratch buffers and signal failure with a negative return value, which becomes an RSKSWException
 * carrying that code.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWUtils;

public final class KSPkcs12 {
    private byte[] cert = null;
    private byte[] priKey = null;
    private byte[] kmCert = null;
    private byte[] kmKey = null;

    public int RSKSW_PKCS12_PFX_Decode(byte[] pfx, int pfxLen, byte[] password, int passwordLen) throws RSKSWException {
        byte[] derBuffer = new byte[2048];
        byte[] priKeyBuffer = new byte[2048];

        int ret = KSNative.getInstance().pkcs12PFXDecode(priKeyBuffer, derBuffer, pfx, pfxLen, password, passwordLen);
        if (ret < 0) {
            throw new RSKSWException(ret);
        }

        // getLen reads the DER length field at offset 1, just after the tag byte; adding 4 counts
        // a header made of the tag, 0x82 and two length bytes, the form DER uses for contents of
        // 256 to 65535 bytes.
        int certLen = KSDer.getLen(derBuffer, 1).len;

        int priKeyLen = KSDer.getLen(priKeyBuffer, 1).len;

        this.cert = new byte[certLen + 4];
        this.priKey = new byte[priKeyLen + 4];

        System.arraycopy(derBuffer, 0, this.cert, 0, Math.min(this.cert.length, derBuffer.length));
        System.arraycopy(priKeyBuffer, 0, this.priKey, 0, Math.min(this.priKey.length, priKeyBuffer.length));
        return ret;
    }

    public int RSKSW_PKCS12_PFX_DecodeEx(byte[] pfx, int pfxLen, byte[] password, int passwordLen, int flag) throws RSKSWException {
        byte[] signDerBuffer = new byte[2048];
        byte[] signPriKeyBuffer = new byte[2048];
        byte[] kmDerBuffer = new byte[2048];
        byte[] kmPriKeyBuffer = new byte[2048];

        int ret = KSNative.getInstance().pkcs12PFXDecodeEx(
                signPriKeyBuffer, signDerBuffer, kmPriKeyBuffer, kmDerBuffer,
                pfx, pfxLen, password, passwordLen, flag);
        if (ret < 0) {
            throw new RSKSWException(ret);
        }

        // Each length is capped at the 2048-byte buffer size, so the copies below stay in bounds.
        int signCertLen = Math.min(KSDer.getLen(signDerBuffer, 1).len + 4, signDerBuffer.length);

        int signPriKeyLen = Math.min(KSDer.getLen(signPriKeyBuffer, 1).len + 4, signPriKeyBuffer.length);

        int kmCertLen = 0;
        int kmPriKeyLen = 0;
        // The km pair is kept only when isAsnPrefix accepts both buffers; otherwise both lengths
        // stay 0 and kmCert and kmKey are not assigned, so they keep any earlier values until
        // reset.
        if (RSKSWUtils.isAsnPrefix(kmDerBuffer) && RSKSWUtils.isAsnPrefix(kmPriKeyBuffer)) {
            kmCertLen = Math.min(KSDer.getLen(kmDerBuffer, 1).len + 4, kmDerBuffer.length);

            kmPriKeyLen = Math.min(KSDer.getLen(kmPriKeyBuffer, 1).len + 4, kmPriKeyBuffer.length);
        }

        this.cert = new byte[signCertLen];
        this.priKey = new byte[signPriKeyLen];
        if (kmCertLen != 0 && kmPriKeyLen != 0) {
            this.kmCert = new byte[kmCertLen];
            this.kmKey = new byte[kmPriKeyLen];
        }

        System.arraycopy(signDerBuffer, 0, this.cert, 0, signCertLen);
        System.arraycopy(signPriKeyBuffer, 0, this.priKey, 0, signPriKeyLen);
        if (kmCertLen != 0 && kmPriKeyLen != 0) {
            System.arraycopy(kmDerBuffer, 0, this.kmCert, 0, kmCertLen);
            System.arraycopy(kmPriKeyBuffer, 0, this.kmKey, 0, kmPriKeyLen);
        }
        return ret;
    }

    public byte[] RSKSW_PKCS12_PFX_Encode(byte[] cert, int certLen, byte[] priKey, int priKeyLen, byte[] password, int passwordLen) throws RSKSWException {
        byte[] pfx = new byte[8192];
        // The native routine takes the private key before the certificate and returns the PFX
        // length, which sizes the trimmed copy; its output is limited to the 8192-byte buffer.
        int ret = KSNative.getInstance().pkcs12PFXEncode(
                pfx,
                priKey,
                priKeyLen,
                cert,
                certLen,
                password,
                passwordLen);
        if (ret < 0) {
            throw new RSKSWException(ret);
        }

        byte[] result = new byte[ret];
        System.arraycopy(pfx, 0, result, 0, ret);
        return result;
    }

    public byte[] RSKSW_PKCS12_PFX_EncodeEx(byte[] cert, int certLen, byte[] priKey, int priKeyLen, byte[] kmPriKey, int kmPriKeyLen, byte[] kmCert, int kmCertLen, byte[] password, int passwordLen) throws RSKSWException {
        byte[] pfx = new byte[8192];
        // The native argument order differs from this method's: for the sign pair the key comes
        // before the certificate, but kmCert is passed before kmPriKey.
        int ret = KSNative.getInstance().pkcs12PFXEncodeEx(
                pfx,
                priKey,
                priKeyLen,
                cert,
                certLen,
                kmCert,
                kmCertLen,
                kmPriKey,
                kmPriKeyLen,
                password,
                passwordLen);
        if (ret < 0) {
            throw new RSKSWException(ret);
        }

        byte[] result = new byte[ret];
        System.arraycopy(pfx, 0, result, 0, ret);
        return result;
    }

    /**
     * The getters return the stored arrays themselves, not copies, and return null before any
     * decode or after reset.
     */
    public byte[] getCert() {
        return this.cert;
    }

    public byte[] getKmCert() {
        return this.kmCert;
    }

    public byte[] getKmKey() {
        return this.kmKey;
    }

    public byte[] getPriKey() {
        return this.priKey;
    }

    public void reset() {
        this.cert = null;
        this.priKey = null;
        this.kmCert = null;
        this.kmKey = null;
    }
}

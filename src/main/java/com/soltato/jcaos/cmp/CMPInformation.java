package com.soltato.jcaos.cmp;

import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X509Certificate;

/**
 * What a CMP request is made from: the CA (type, certificate), the user's certificates and keys, the reference and
 * secret values of a first issue, the key algorithm and length, and the options of the request.
 */
public class CMPInformation {
    public static final int CA_YES_SIGN = 0;
    public static final int CA_SIGN_GATE = 1;
    public static final int CA_CROSS_CERT = 2;
    public static final int CA_KOSCOM = 3;
    public static final int CA_KTNET = 4;
    /** CAs after CA_KTNET protect with the DES MAC of the older profile. */
    public static final int CA_OTHER = 5;

    public static final int ReasonFlags_keyCompromise = 1;
    public static final int ReasonFlags_cACompromise = 2;
    public static final int ReasonFlags_affiliationChanged = 3;
    public static final int ReasonFlags_superseded = 4;
    public static final int ReasonFlags_cessationOfOperation = 5;
    public static final int ReasonFlags_certificateHold = 6;
    public static final int ReasonFlags_privilegeWithdrawn = 9;
    public static final int ReasonFlags_aACompromise = 10;

    public int caType = CA_YES_SIGN;
    public X509Certificate caCert;
    public X509Certificate signCert;
    public X509Certificate kmCert;
    public PKCS8PrivateKeyInfo signPrivateKey;
    public PKCS8PrivateKeyInfo kmPrivateKey;
    public PKCS8PrivateKeyInfo signPrivateKeyInfo;
    public PKCS8PrivateKeyInfo kmPrivateKeyInfo;
    public byte[] referenceValue;
    public byte[] secretValue;
    public byte[] senderNonce;
    public byte[] recipNonce;
    /** "both", "sign" or "km". */
    public String requestKeyType = "both";
    public String keyAlgorithm = "RSA";
    public String kmKeyAlgorithm = "";
    public int keyLength = 2048;
    public String hashAlg = "SHA256";
    public int revocationReason;
    public String vidInput;
    public boolean vidForKm;
    public boolean useHsm;
    public boolean keepValidity;
    public boolean caGeneratesKmKey;
    public boolean generateNewKey = true;

    public String getHashAlg() {
        return hashAlg;
    }

    public X509Certificate getKmCert() {
        return kmCert;
    }
}

/*
 * Wraps a parsed CertID so its hash algorithm, issuer name and key hashes and serial number can be
 * read, and so it can be compared by its DER encoding. equals and hashCode both work on
 * getEncoded, so they always agree, and two IDs for one certificate built with different hash
 * algorithms are not equal.
 */
package com.soltato.jcaos.ocsp;

import java.math.BigInteger;

import com.soltato.jcaos.asn1.ocsp.CertIdData;
import com.soltato.jcaos.util.ByteUtil;

/** The certificate a request or response is about: hash algorithm, issuer name and key hashes, serial number. */
public class CertID {
    public CertIdData certIdData;

    public CertID(CertIdData certIdData) {
        this.certIdData = certIdData;
    }

    public String getHashAlgorithm() {
        return certIdData.getHashAlgorithm().getString();
    }

    public byte[] getIssuerNameHash() {
        return certIdData.getIssuerNameHash().getOctets();
    }

    public byte[] getIssuerKeyHash() {
        return certIdData.getIssuerKeyHash().getOctets();
    }

    public BigInteger getSerialNumber() {
        return certIdData.getSerialNumber().getValue();
    }

    public byte[] getEncoded() {
        return certIdData.getDEREncoded();
    }

    public boolean equals(Object o) {
        return o instanceof CertID && ByteUtil.equals(getEncoded(), ((CertID) o).getEncoded());
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(getEncoded());
    }
}

/*
 * Wraps a BouncyCastle SubjectPublicKeyInfo and reads its algorithm and public key bit string back
 * as JCAOS types, building new wrappers on each call.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERBitString;

public class SubjectPublicKeyInfo extends ASN1Structure {
    SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo bc) {
        super(bc);
    }

    /**
     * Null and existing wrappers pass through unchanged; anything else goes through bc and
     * BouncyCastle's getInstance, which throws on input it cannot turn into this structure.
     */
    public static SubjectPublicKeyInfo getInstance(Object o) {
        if (o == null || o instanceof SubjectPublicKeyInfo) {
            return (SubjectPublicKeyInfo) o;
        }
        return new SubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(bc(o)));
    }

    public AlgorithmIdentifier getAlgorithm() {
        return new AlgorithmIdentifier(((org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) bc).getAlgorithm());
    }

    public DERBitString getPublicKeyData() {
        return DERBitString.getInstance(((org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) bc).getPublicKeyData());
    }
}

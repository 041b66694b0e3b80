package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** RSASSA-PSS-params (PKCS #1). */
public class RsassaPssParams extends ASN1Structure {
    RsassaPssParams(org.bouncycastle.asn1.pkcs.RSASSAPSSparams bc) {
        super(bc);
    }

    public static RsassaPssParams getInstance(Object o) {
        if (o == null || o instanceof RsassaPssParams) {
            return (RsassaPssParams) o;
        }
        return new RsassaPssParams(org.bouncycastle.asn1.pkcs.RSASSAPSSparams.getInstance(bc(o)));
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return AlgorithmIdentifier.getInstance(((org.bouncycastle.asn1.pkcs.RSASSAPSSparams) bc).getHashAlgorithm());
    }
}

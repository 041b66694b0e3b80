/*
 * Wraps a Bouncy Castle RSAESOAEPparams held in the inherited bc field and converts between it and
 * this package's AlgorithmIdentifier. The public constructor turns each project identifier into
 * its Bouncy Castle form, and each getter converts the stored one back.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** RSAES-OAEP-params ::= SEQUENCE { hashAlgorithm [0], maskGenAlgorithm [1], pSourceAlgorithm [2] }; absent fields are the SHA1 defaults. */
public class RSAESOAEPParams extends ASN1Structure {
    RSAESOAEPParams(org.bouncycastle.asn1.pkcs.RSAESOAEPparams bc) {
        super(bc);
    }

    public RSAESOAEPParams(AlgorithmIdentifier hashAlgorithm, AlgorithmIdentifier maskGenAlgorithm, AlgorithmIdentifier pSourceAlgorithm) {
        // A null argument selects the library's default constant, so passing null and passing the
        // default identifier build the same parameters.
        super(new org.bouncycastle.asn1.pkcs.RSAESOAEPparams(
                hashAlgorithm == null ? org.bouncycastle.asn1.pkcs.RSAESOAEPparams.DEFAULT_HASH_ALGORITHM : org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(hashAlgorithm)),
                maskGenAlgorithm == null ? org.bouncycastle.asn1.pkcs.RSAESOAEPparams.DEFAULT_MASK_GEN_FUNCTION : org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(maskGenAlgorithm)),
                pSourceAlgorithm == null ? org.bouncycastle.asn1.pkcs.RSAESOAEPparams.DEFAULT_P_SOURCE_ALGORITHM : org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(pSourceAlgorithm))));
    }

    public static RSAESOAEPParams getInstance(Object o) {
        // Any subclass instance, such as OAEPParameters, is returned as it is rather than
        // rewrapped.
        if (o == null || o instanceof RSAESOAEPParams) {
            return (RSAESOAEPParams) o;
        }
        return new RSAESOAEPParams(org.bouncycastle.asn1.pkcs.RSAESOAEPparams.getInstance(bc(o)));
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        // The cast holds because both constructors store an RSAESOAEPparams in bc. A new
        // AlgorithmIdentifier is created on each call.
        return AlgorithmIdentifier.getInstance(((org.bouncycastle.asn1.pkcs.RSAESOAEPparams) bc).getHashAlgorithm());
    }

    public AlgorithmIdentifier getMaskGenAlgorithm() {
        return AlgorithmIdentifier.getInstance(((org.bouncycastle.asn1.pkcs.RSAESOAEPparams) bc).getMaskGenAlgorithm());
    }
}

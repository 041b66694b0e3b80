/*
 * Wraps Bouncy Castle RSASSA-PSS parameters, either parsed through getInstance or built from four
 * optional parts by the public constructor. Only the hash algorithm is read back, converted into
 * this library's AlgorithmIdentifier.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** RSASSA-PSS-params (PKCS #1). */
public class RsassaPssParams extends ASN1Structure {
    RsassaPssParams(org.bouncycastle.asn1.pkcs.RSASSAPSSparams bc) {
        super(bc);
    }

    /** Absent fields keep their defaults (SHA1, MGF1 with SHA1, salt 20, trailer 1). */
    public RsassaPssParams(AlgorithmIdentifier hashAlgorithm, AlgorithmIdentifier maskGenAlgorithm, com.soltato.jcaos.asn1.DERInteger saltLength,
            com.soltato.jcaos.asn1.DERInteger trailerField) {
        // Each null argument is replaced by the matching Bouncy Castle default constant rather
        // than left empty; each non-null one is converted into its Bouncy Castle type before the
        // parameters are built.
        super(new org.bouncycastle.asn1.pkcs.RSASSAPSSparams(
                hashAlgorithm == null ? org.bouncycastle.asn1.pkcs.RSASSAPSSparams.DEFAULT_HASH_ALGORITHM : org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(hashAlgorithm)),
                maskGenAlgorithm == null ? org.bouncycastle.asn1.pkcs.RSASSAPSSparams.DEFAULT_MASK_GEN_FUNCTION : org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(maskGenAlgorithm)),
                saltLength == null ? org.bouncycastle.asn1.pkcs.RSASSAPSSparams.DEFAULT_SALT_LENGTH : org.bouncycastle.asn1.ASN1Integer.getInstance(bc(saltLength)),
                trailerField == null ? org.bouncycastle.asn1.pkcs.RSASSAPSSparams.DEFAULT_TRAILER_FIELD : org.bouncycastle.asn1.ASN1Integer.getInstance(bc(trailerField))));
    }

    /**
     * An RSASSAPSSParameters object also passes through unchanged, because the instanceof test
     * accepts subclasses.
     */
    public static RsassaPssParams getInstance(Object o) {
        if (o == null || o instanceof RsassaPssParams) {
            return (RsassaPssParams) o;
        }
        return new RsassaPssParams(org.bouncycastle.asn1.pkcs.RSASSAPSSparams.getInstance(bc(o)));
    }

    /**
     * Builds a new AlgorithmIdentifier from the wrapped hash algorithm on each call.
     */
    public AlgorithmIdentifier getHashAlgorithm() {
        return AlgorithmIdentifier.getInstance(((org.bouncycastle.asn1.pkcs.RSASSAPSSparams) bc).getHashAlgorithm());
    }
}

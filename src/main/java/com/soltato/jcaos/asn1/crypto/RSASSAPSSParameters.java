/*
 * Narrows RsassaPssParams so getInstance returns this type; it adds no fields, and every getter
 * comes from the parent.
 */
package com.soltato.jcaos.asn1.crypto;

/** RSASSA-PSS-params as read from a PKCS #7 signer. */
public class RSASSAPSSParameters extends RsassaPssParams {
    RSASSAPSSParameters(org.bouncycastle.asn1.pkcs.RSASSAPSSparams bc) {
        super(bc);
    }

    public static RSASSAPSSParameters getInstance(Object o) {
        if (o == null || o instanceof RSASSAPSSParameters) {
            return (RSASSAPSSParameters) o;
        }
        return new RSASSAPSSParameters(org.bouncycastle.asn1.pkcs.RSASSAPSSparams.getInstance(bc(o)));
    }
}

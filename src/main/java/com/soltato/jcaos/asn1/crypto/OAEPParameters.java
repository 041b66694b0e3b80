/*
 * Gives OAEP parameters read from a recipient their own type. getInstance converts the input to
 * the Bouncy Castle RSAESOAEPparams and wraps it, returning null or an existing OAEPParameters
 * unchanged.
 */
package com.soltato.jcaos.asn1.crypto;

/** RSAES-OAEP-params as read from a recipient. */
public class OAEPParameters extends RSAESOAEPParams {
    OAEPParameters(org.bouncycastle.asn1.pkcs.RSAESOAEPparams bc) {
        super(bc);
    }

    public static OAEPParameters getInstance(Object o) {
        if (o == null || o instanceof OAEPParameters) {
            return (OAEPParameters) o;
        }
        return new OAEPParameters(org.bouncycastle.asn1.pkcs.RSAESOAEPparams.getInstance(bc(o)));
    }
}

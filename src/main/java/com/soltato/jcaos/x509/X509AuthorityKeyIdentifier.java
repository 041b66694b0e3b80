/*
 * Parses an encoded AuthorityKeyIdentifier with Bouncy Castle and reads its key identifier, issuer
 * names and serial number through it.
 */
package com.soltato.jcaos.x509;

import java.math.BigInteger;
import java.util.ArrayList;

import com.soltato.jcaos.asn1.x509.GeneralName;

/** AuthorityKeyIdentifier: key id, issuer names and serial number of the issuing certificate. */
public class X509AuthorityKeyIdentifier {
    public org.bouncycastle.asn1.x509.AuthorityKeyIdentifier aki;

    public X509AuthorityKeyIdentifier(byte[] encoded) {
        aki = org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(encoded);
    }

    public byte[] getKeyIdentifier() {
        return aki.getKeyIdentifier();
    }

    public ArrayList getAuthorityCertIssuer() {
        // A missing issuer field gives null rather than an empty list; otherwise each name is
        // wrapped as an X509GeneralName, in order.
        if (aki.getAuthorityCertIssuer() == null) {
            return null;
        }
        ArrayList out = new ArrayList();
        for (org.bouncycastle.asn1.x509.GeneralName name : aki.getAuthorityCertIssuer().getNames()) {
            out.add(new X509GeneralName(GeneralName.getInstance(name)));
        }
        return out;
    }

    public BigInteger getAuthorityCertSerialNumber() {
        return aki.getAuthorityCertSerialNumber();
    }
}

/*
 * Wraps an int of ReasonFlags bits in a BouncyCastle ReasonFlags BIT STRING and hands it to the
 * ASN1Structure base.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;

/** ReasonFlags ::= BIT STRING (keyCompromise 64, cACompromise 32, affiliationChanged 16, ...). */
public class RevocationReasonFlags extends ASN1Structure {
    public RevocationReasonFlags(int reasons) {
        super(new org.bouncycastle.asn1.x509.ReasonFlags(reasons));
    }
}

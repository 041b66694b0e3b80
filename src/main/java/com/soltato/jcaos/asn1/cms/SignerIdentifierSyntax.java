/*
 * Gives the PKCS #7 signer identifier its own type while reusing the parent's decoding.
 * getInstance decodes through SignerIdentifierChoice and copies the held identifier into a new
 * SignerIdentifierSyntax of the matching alternative.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1OctetString;

/** The signer identifier of a PKCS #7 signer: issuerAndSerialNumber, or a subject key identifier. */
public class SignerIdentifierSyntax extends SignerIdentifierChoice {
    public SignerIdentifierSyntax(IssuerAndSerialNumber issuerAndSerialNumber) {
        super(issuerAndSerialNumber);
    }

    public SignerIdentifierSyntax(ASN1OctetString subjectKeyIdentifier) {
        super(subjectKeyIdentifier);
    }

    public static SignerIdentifierSyntax getInstance(Object o) {
        if (o == null || o instanceof SignerIdentifierSyntax) {
            return (SignerIdentifierSyntax) o;
        }
        SignerIdentifierChoice choice = SignerIdentifierChoice.getInstance(o);
        // The else branch relies on the identifier being one of the two types the parent
        // constructors accept.
        return choice.getIdentifier() instanceof IssuerAndSerialNumber
                ? new SignerIdentifierSyntax((IssuerAndSerialNumber) choice.getIdentifier())
                : new SignerIdentifierSyntax((ASN1OctetString) choice.getIdentifier());
    }
}

/*
 * Uses the signer identifier choice to read a recipient identifier, then rebuilds it as this
 * subtype, so a non-null input always yields a RecipientIdentifierChoice.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1OctetString;

/** RecipientIdentifier ::= CHOICE { issuerAndSerialNumber, subjectKeyIdentifier [0] }, the same choice as a signer's. */
public class RecipientIdentifierChoice extends SignerIdentifierChoice {
    public RecipientIdentifierChoice(IssuerAndSerialNumber issuerAndSerialNumber) {
        super(issuerAndSerialNumber);
    }

    public RecipientIdentifierChoice(ASN1OctetString subjectKeyIdentifier) {
        super(subjectKeyIdentifier);
    }

    public static RecipientIdentifierChoice getInstance(Object o) {
        if (o == null || o instanceof RecipientIdentifierChoice) {
            return (RecipientIdentifierChoice) o;
        }
        SignerIdentifierChoice choice = SignerIdentifierChoice.getInstance(o);
        // An IssuerAndSerialNumber keeps that form; any other identifier is cast to
        // ASN1OctetString and taken as the subject key identifier choice.
        return choice.getIdentifier() instanceof IssuerAndSerialNumber
                ? new RecipientIdentifierChoice((IssuerAndSerialNumber) choice.getIdentifier())
                : new RecipientIdentifierChoice((ASN1OctetString) choice.getIdentifier());
    }
}

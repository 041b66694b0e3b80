/*
 * Content type identifiers held as constants, each built once from its dotted string.
 */
package com.soltato.jcaos.asn1.oid;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

public interface CMSObjectIdentifiers {
    /**
     * The four values differ only in the final number, 1 to 4.
     */
    DERObjectIdentifier id_data = new DERObjectIdentifier("1.2.840.113549.1.7.1");
    DERObjectIdentifier id_signedData = new DERObjectIdentifier("1.2.840.113549.1.7.2");
    DERObjectIdentifier id_envelopedData = new DERObjectIdentifier("1.2.840.113549.1.7.3");
    DERObjectIdentifier id_signedAndEnvelopedData = new DERObjectIdentifier("1.2.840.113549.1.7.4");
}

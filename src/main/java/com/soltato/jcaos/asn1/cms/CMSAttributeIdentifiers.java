/*
 * Shared object identifier constants for the content type, message digest and signing time
 * attributes, which code can use by implementing or referring to the interface.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

public interface CMSAttributeIdentifiers {
    DERObjectIdentifier contentType = new DERObjectIdentifier("1.2.840.113549.1.9.3");
    DERObjectIdentifier messageDigest = new DERObjectIdentifier("1.2.840.113549.1.9.4");
    DERObjectIdentifier signingTime = new DERObjectIdentifier("1.2.840.113549.1.9.5");
}

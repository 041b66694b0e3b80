package com.soltato.jcaos.asn1.oid;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

public interface CTLObjectIdentifiers {
    /** Content type of a signed certificate trust list. */
    DERObjectIdentifier cTL = new DERObjectIdentifier("1.3.6.1.4.1.311.10.1");
    /** Subject usage of the trust list of the electronic civil application CAs. */
    DERObjectIdentifier electronic_civil_application = new DERObjectIdentifier("1.2.410.100001.2.2.1");
}

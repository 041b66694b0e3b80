/*
 * VID-related object identifiers held as constants.
 */
package com.soltato.jcaos.asn1.oid;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

public interface VIDObjectIdentifiers {
    DERObjectIdentifier id_kisa_identifyData = new DERObjectIdentifier("1.2.410.200004.10.1.1");
    /**
     * The 1.2.410.200004.10.1.1 value with .4 appended.
     */
    DERObjectIdentifier id_EncryptedVID = new DERObjectIdentifier("1.2.410.200004.10.1.1.4");
}

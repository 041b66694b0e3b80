/*
 * Certificate management object identifiers held as constants, each built once from its dotted
 * string.
 */
package com.soltato.jcaos.asn1.oid;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

public interface CMPObjectIdentifiers {
    DERObjectIdentifier id_it_caProtEncCert = new DERObjectIdentifier("1.3.6.1.5.5.7.4.1");
    DERObjectIdentifier id_regCtrl_oldCertID = new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.5");
    /**
     * Three of these share the 1.3.6.1.5.5.7.5.1 arc, differing only in the final number.
     */
    DERObjectIdentifier id_regCtrl_pkiArchiveOptions = new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.4");
    DERObjectIdentifier id_regCtrl_protocolEncrKey = new DERObjectIdentifier("1.3.6.1.5.5.7.5.1.6");
}

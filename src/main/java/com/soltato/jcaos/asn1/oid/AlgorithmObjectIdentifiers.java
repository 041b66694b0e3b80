/*
 * Algorithm object identifiers held as interface constants, each built once from its dotted string
 * when the interface is first used.
 */
package com.soltato.jcaos.asn1.oid;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

/**
 * Fields of an interface are implicitly public, static and final, so callers share one instance of
 * each.
 */
public interface AlgorithmObjectIdentifiers {
    DERObjectIdentifier id_HMAC_SHA1 = new DERObjectIdentifier("1.3.6.1.5.5.8.1.2");
    DERObjectIdentifier id_PasswordBasedMac = new DERObjectIdentifier("1.2.840.113533.7.66.13");
    DERObjectIdentifier id_RSAES_OAEP = new DERObjectIdentifier("1.2.840.113549.1.1.7");
    DERObjectIdentifier id_RSASSA_PSS = new DERObjectIdentifier("1.2.840.113549.1.1.10");
    DERObjectIdentifier id_desMAC = new DERObjectIdentifier("1.3.14.3.2.10");
    DERObjectIdentifier id_hmacWithSHA256 = new DERObjectIdentifier("1.2.840.113549.2.9");
    DERObjectIdentifier id_mgf = new DERObjectIdentifier("1.2.840.113549.1.1.8");
}

/*
 * Object identifiers for certificate names, extensions, key purposes and OCSP, held as constants
 * and each built once from its dotted string. Several share an arc and differ only in the final
 * number.
 */
package com.soltato.jcaos.asn1.oid;

import com.soltato.jcaos.asn1.DERObjectIdentifier;

public interface X509ObjectIdentifiers {
    /**
     * Most of the name attribute types share the 2.5.4 arc; emailAddress, domainComponent and
     * rfc822MailBox come from other arcs.
     */
    DERObjectIdentifier businessCategory = new DERObjectIdentifier("2.5.4.15");
    DERObjectIdentifier commonName = new DERObjectIdentifier("2.5.4.3");
    DERObjectIdentifier countryName = new DERObjectIdentifier("2.5.4.6");
    DERObjectIdentifier dnQualifier = new DERObjectIdentifier("2.5.4.46");
    DERObjectIdentifier domainComponent = new DERObjectIdentifier("0.9.2342.19200300.100.1.25");
    DERObjectIdentifier emailAddress = new DERObjectIdentifier("1.2.840.113549.1.9.1");
    DERObjectIdentifier generationQualifier = new DERObjectIdentifier("2.5.4.44");
    DERObjectIdentifier givenName = new DERObjectIdentifier("2.5.4.42");
    DERObjectIdentifier id_ce_authorityKeyIdentifier = new DERObjectIdentifier("2.5.29.35");
    /**
     * The arc of VIDObjectIdentifiers.id_kisa_identifyData with .2 appended; Attributes.RANDOM_NUM
     * uses .3 and id_EncryptedVID .4 under the same arc.
     */
    DERObjectIdentifier id_kisa_HSM = new DERObjectIdentifier("1.2.410.200004.10.1.1.2");
    /**
     * The id_kp values share 1.3.6.1.5.5.7.3 and differ only in the last number: 1, 2, 3, 4, 8 and
     * 9.
     */
    DERObjectIdentifier id_kp_serverAuth = new DERObjectIdentifier("1.3.6.1.5.5.7.3.1");
    DERObjectIdentifier id_kp_clientAuth = new DERObjectIdentifier("1.3.6.1.5.5.7.3.2");
    DERObjectIdentifier id_kp_codeSigning = new DERObjectIdentifier("1.3.6.1.5.5.7.3.3");
    DERObjectIdentifier id_kp_emailProtection = new DERObjectIdentifier("1.3.6.1.5.5.7.3.4");
    DERObjectIdentifier id_kp_timeStamping = new DERObjectIdentifier("1.3.6.1.5.5.7.3.8");
    DERObjectIdentifier id_kp_OCSPSigning = new DERObjectIdentifier("1.3.6.1.5.5.7.3.9");
    /**
     * The three OCSP identifiers here share 1.3.6.1.5.5.7.48.1 and end in 1, 2 and 4.
     */
    DERObjectIdentifier id_pkix_ocsp_basic = new DERObjectIdentifier("1.3.6.1.5.5.7.48.1.1");
    DERObjectIdentifier initials = new DERObjectIdentifier("2.5.4.43");
    DERObjectIdentifier localityName = new DERObjectIdentifier("2.5.4.7");
    DERObjectIdentifier organizationName = new DERObjectIdentifier("2.5.4.10");
    DERObjectIdentifier organizationlUnitName = new DERObjectIdentifier("2.5.4.11");
    DERObjectIdentifier pseudonym = new DERObjectIdentifier("2.5.4.65");
    DERObjectIdentifier rfc822MailBox = new DERObjectIdentifier("0.9.2342.19200300.100.1.3");
    DERObjectIdentifier serialNumber = new DERObjectIdentifier("2.5.4.5");
    DERObjectIdentifier stateOrProvinceName = new DERObjectIdentifier("2.5.4.8");
    DERObjectIdentifier streetAddress = new DERObjectIdentifier("2.5.4.9");
    DERObjectIdentifier surName = new DERObjectIdentifier("2.5.4.4");
    DERObjectIdentifier title = new DERObjectIdentifier("2.5.4.12");
    DERObjectIdentifier uniqueIdentifier = new DERObjectIdentifier("2.5.4.45");
    DERObjectIdentifier id_pkix_ocsp_nonce = new DERObjectIdentifier("1.3.6.1.5.5.7.48.1.2");
    DERObjectIdentifier id_pkix_ocsp_response = new DERObjectIdentifier("1.3.6.1.5.5.7.48.1.4");
}

/*
 * Builds a CRMF CertId by adding the issuer name and then the serial number, converted to a
 * DERInteger, as the sequence's two parts in that order.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.x509.GeneralName;
import java.math.BigInteger;

/** CertId ::= SEQUENCE { issuer GeneralName, serialNumber INTEGER } */
public class CertId extends ASN1SequenceBuilder {
    public CertId(GeneralName issuer, BigInteger serialNumber) {
        addPart(issuer);
        addPart(new DERInteger(serialNumber));
    }
}

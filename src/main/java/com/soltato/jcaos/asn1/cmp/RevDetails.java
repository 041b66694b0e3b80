/*
 * Builds one revocation entry as a sequence of the certificate template, revocation reason,
 * bad-since date and CRL entry extensions, in that order and untagged.
 */
package com.soltato.jcaos.asn1.cmp;

import java.util.Date;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.crmf.CertTemplate;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.RevocationReasonFlags;

/** RevDetails ::= SEQUENCE { certDetails CertTemplate, revocationReason ReasonFlags OPTIONAL, badSinceDate OPTIONAL, crlEntryDetails OPTIONAL } */
public class RevDetails extends ASN1SequenceBuilder {
    public RevDetails(CertTemplate certDetails, RevocationReasonFlags revocationReason, Date badSinceDate, Extensions crlEntryDetails) {
        addPart(certDetails);
        addPart(revocationReason);
        // The date is turned into a GeneralizedTime; a null date is passed on as null.
        addPart(badSinceDate == null ? null : new DERGeneralizedTime(badSinceDate));
        addPart(crlEntryDetails);
    }
}

/*
 * Holds notBefore and notAfter as given, with no null or ordering check;
 * TBSCertificate.getValidity creates a new one per call.
 */
package com.soltato.jcaos.asn1.x509;

/** notBefore and notAfter of a certificate. */
public class Validity {
    private final Time notBefore;
    private final Time notAfter;

    public Validity(Time notBefore, Time notAfter) {
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public Time getNotBefore() {
        return notBefore;
    }

    public Time getNotAfter() {
        return notAfter;
    }
}

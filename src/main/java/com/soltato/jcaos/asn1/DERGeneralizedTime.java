/*
 * GeneralizedTime value backed by BouncyCastle. It is built from a Date or a time string, and read
 * back as a Date or as its stored string.
 */
package com.soltato.jcaos.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1GeneralizedTime;

public class DERGeneralizedTime extends ASN1Object {
    DERGeneralizedTime(ASN1GeneralizedTime value) {
        super(value);
    }

    public DERGeneralizedTime(Date date) {
        super(new org.bouncycastle.asn1.DERGeneralizedTime(date));
    }

    public DERGeneralizedTime(String time) {
        super(new org.bouncycastle.asn1.DERGeneralizedTime(time));
    }

    public static DERGeneralizedTime getInstance(Object o) {
        if (o == null || o instanceof DERGeneralizedTime) {
            return (DERGeneralizedTime) o;
        }
        return new DERGeneralizedTime(ASN1GeneralizedTime.getInstance(toBC(o)));
    }

    /**
     * Parses the stored text, so a value it cannot parse surfaces as ParseException.
     */
    public Date getDate() throws ParseException {
        return ((ASN1GeneralizedTime) value).getDate();
    }

    /**
     * Gives the stored text without parsing it.
     */
    public String getTime() {
        return ((ASN1GeneralizedTime) value).getTime();
    }
}

/*
 * Wraps a BouncyCastle Time, either one read from an encoding or one built from a Date; getDate
 * converts back to a Date and getTime returns the base's ASN.1 object.
 */
package com.soltato.jcaos.asn1.x509;

import java.util.Date;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DEREncodable;

/** A UTCTime or GeneralizedTime. */
public class Time extends ASN1Structure {
    Time(org.bouncycastle.asn1.x509.Time bc) {
        super(bc);
    }

    public Time(Date date) {
        super(new org.bouncycastle.asn1.x509.Time(date));
    }

    public static Time getInstance(Object o) {
        if (o == null || o instanceof Time) {
            return (Time) o;
        }
        return new Time(org.bouncycastle.asn1.x509.Time.getInstance(bc(o)));
    }

    /** The DERUTCTime or DERGeneralizedTime. */
    public DEREncodable getTime() {
        return toASN1Object();
    }

    public Date getDate() {
        return ((org.bouncycastle.asn1.x509.Time) bc).getDate();
    }
}

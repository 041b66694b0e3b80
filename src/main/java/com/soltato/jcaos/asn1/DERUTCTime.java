/*
 * UTCTime value backed by BouncyCastle, built from a Date or a time string. Its two-digit year is
 * widened when read: toDate, getDate and a() return the adjusted date, and getAdjustedTime gives
 * the four-digit-year text.
 */
package com.soltato.jcaos.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1UTCTime;

public class DERUTCTime extends ASN1Object {
    DERUTCTime(ASN1UTCTime value) {
        super(value);
    }

    public DERUTCTime(Date date) {
        super(new org.bouncycastle.asn1.DERUTCTime(date));
    }

    public DERUTCTime(String time) {
        super(new org.bouncycastle.asn1.DERUTCTime(time));
    }

    public static DERUTCTime getInstance(Object o) {
        if (o == null || o instanceof DERUTCTime) {
            return (DERUTCTime) o;
        }
        return new DERUTCTime(ASN1UTCTime.getInstance(toBC(o)));
    }

    public static DERUTCTime fromObject(Object o) {
        return getInstance(o);
    }

    public static DERUTCTime a(DEREncodable o) {
        return getInstance(o);
    }

    public Date a() throws ParseException {
        return toDate();
    }

    public Date toDate() throws ParseException {
        // BouncyCastle's adjusted date maps years 50-99 to 19xx and years 00-49 to 20xx.
        return ((ASN1UTCTime) value).getAdjustedDate();
    }

    public Date getDate() throws ParseException {
        return toDate();
    }

    public String getTime() {
        // The text with its two-digit year, as stored.
        return ((ASN1UTCTime) value).getTime();
    }

    public String getAdjustedTime() {
        return ((ASN1UTCTime) value).getAdjustedTime();
    }
}

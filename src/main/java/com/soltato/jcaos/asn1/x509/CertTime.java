package com.soltato.jcaos.asn1.x509;

import java.util.Date;

/** A certificate time (UTCTime before 2050, GeneralizedTime after). */
public class CertTime extends Time {
    public CertTime(Date date) {
        super(date);
    }
}

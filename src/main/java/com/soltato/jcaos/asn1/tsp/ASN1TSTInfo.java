/*
 * Gives read access to an RFC 3161 TSTInfo held by Bouncy Castle, turning each field into the
 * project's own ASN.1 types on every call. getInstance passes null and existing wrappers through
 * and otherwise parses via the library. Each getter then reads the library object and wraps the
 * result, so nothing is cached. The optional fields accuracy, nonce and tsa come back as null when
 * absent, and the nested Accuracy class wraps the library's Accuracy in the same way.
 */
package com.soltato.jcaos.asn1.tsp;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERBoolean;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.x509.GeneralName;

/** TSTInfo (RFC 3161). */
public class ASN1TSTInfo extends ASN1Structure {
    ASN1TSTInfo(org.bouncycastle.asn1.tsp.TSTInfo bc) {
        super(bc);
    }

    public static ASN1TSTInfo getInstance(Object o) {
        if (o == null || o instanceof ASN1TSTInfo) {
            return (ASN1TSTInfo) o;
        }
        return new ASN1TSTInfo(org.bouncycastle.asn1.tsp.TSTInfo.getInstance(bc(o)));
    }

    /**
     * Every getter goes through this one cast, so all of them read the same library TSTInfo.
     */
    private org.bouncycastle.asn1.tsp.TSTInfo value() {
        return (org.bouncycastle.asn1.tsp.TSTInfo) bc;
    }

    public DERInteger getVersion() {
        return DERInteger.getInstance(value().getVersion());
    }

    public DERObjectIdentifier getPolicy() {
        return DERObjectIdentifier.getInstance(value().getPolicy());
    }

    public MessageImprint getMessageImprint() {
        return MessageImprint.getInstance(value().getMessageImprint());
    }

    public DERInteger getSerialNumber() {
        return DERInteger.getInstance(value().getSerialNumber());
    }

    public DERGeneralizedTime getGenTime() {
        return DERGeneralizedTime.getInstance(value().getGenTime());
    }

    /**
     * Accuracy is optional in TSTInfo, so an absent value gives null; otherwise a new nested
     * Accuracy wraps the library object.
     */
    public Accuracy getAccuracy() {
        return value().getAccuracy() == null ? null : new Accuracy(value().getAccuracy());
    }

    /**
     * Builds a new DERBoolean from the library's ordering flag rather than wrapping the library
     * value itself.
     */
    public DERBoolean getOrdering() {
        return new DERBoolean(value().getOrdering().isTrue());
    }

    public DERInteger getNonce() {
        return value().getNonce() == null ? null : DERInteger.getInstance(value().getNonce());
    }

    public GeneralName getTsa() {
        return value().getTsa() == null ? null : GeneralName.getInstance(value().getTsa());
    }

    /** Accuracy ::= SEQUENCE { seconds, millis [0], micros [1] } */
    public static class Accuracy {
        /**
         * The library Accuracy this view reads. All three parts of Accuracy are OPTIONAL in RFC
         * 3161, so each getter below maps a missing part to null instead of wrapping it.
         */
        private final org.bouncycastle.asn1.tsp.Accuracy accuracy;

        Accuracy(org.bouncycastle.asn1.tsp.Accuracy accuracy) {
            this.accuracy = accuracy;
        }

        public DERInteger getSeconds() {
            return accuracy.getSeconds() == null ? null : DERInteger.getInstance(accuracy.getSeconds());
        }

        public DERInteger getMillis() {
            return accuracy.getMillis() == null ? null : DERInteger.getInstance(accuracy.getMillis());
        }

        public DERInteger getMicros() {
            return accuracy.getMicros() == null ? null : DERInteger.getInstance(accuracy.getMicros());
        }
    }
}

/*
 * Models an RFC 3161 TimeStampReq on top of the Bouncy Castle class. The public constructor builds
 * a new request from plain Java values, while getInstance parses input or passes an existing
 * wrapper through. The getters read the library object each time and wrap its parts in the
 * project's own ASN.1 types, returning null for the optional policy, nonce and extensions.
 */
package com.soltato.jcaos.asn1.tsp;

import java.math.BigInteger;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERBoolean;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.x509.Extensions;

/** TimeStampReq (RFC 3161). */
public class ASN1TimeStampReq extends ASN1Structure {
    ASN1TimeStampReq(org.bouncycastle.asn1.tsp.TimeStampReq bc) {
        super(bc);
    }

    /**
     * reqPolicy is a dotted identifier string. The nonce bytes are read as an unsigned big-endian
     * number, so {0xFF} becomes 255 rather than -1. A null policy, nonce or extensions leaves that
     * field out of the request, while certReq is always written.
     */
    public ASN1TimeStampReq(int version, MessageImprint messageImprint, String reqPolicy, byte[] nonce, boolean certReq, Extensions extensions) {
        super(new org.bouncycastle.asn1.tsp.TimeStampReq(
                org.bouncycastle.asn1.tsp.MessageImprint.getInstance(bc(messageImprint)),
                reqPolicy == null ? null : new org.bouncycastle.asn1.ASN1ObjectIdentifier(reqPolicy),
                nonce == null ? null : new org.bouncycastle.asn1.ASN1Integer(new BigInteger(1, nonce)),
                org.bouncycastle.asn1.ASN1Boolean.getInstance(certReq),
                extensions == null ? null : org.bouncycastle.asn1.x509.Extensions.getInstance(bc(extensions))));
    }

    public static ASN1TimeStampReq getInstance(Object o) {
        if (o == null || o instanceof ASN1TimeStampReq) {
            return (ASN1TimeStampReq) o;
        }
        return new ASN1TimeStampReq(org.bouncycastle.asn1.tsp.TimeStampReq.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.tsp.TimeStampReq value() {
        return (org.bouncycastle.asn1.tsp.TimeStampReq) bc;
    }

    public DERInteger getVersion() {
        return DERInteger.getInstance(value().getVersion());
    }

    public MessageImprint getMessageImprint() {
        return MessageImprint.getInstance(value().getMessageImprint());
    }

    public DERObjectIdentifier getReqPolicy() {
        return value().getReqPolicy() == null ? null : DERObjectIdentifier.getInstance(value().getReqPolicy());
    }

    public DERInteger getNonce() {
        return value().getNonce() == null ? null : DERInteger.getInstance(value().getNonce());
    }

    /**
     * certReq is DEFAULT FALSE in RFC 3161, so an absent field is reported as false rather than
     * null.
     */
    public DERBoolean getCertReq() {
        return new DERBoolean(value().getCertReq() != null && value().getCertReq().isTrue());
    }

    public Extensions getExtensions() {
        return value().getExtensions() == null ? null : Extensions.getInstance(value().getExtensions());
    }
}

/*
 * Holds the four password-based MAC parameters both as typed fields for the getters and as
 * sequence parts. The parts are added in the order salt, owf, iterationCount, mac that the
 * encoding needs. The salt bytes and the count are wrapped as OCTET STRING and INTEGER at
 * construction.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** PBMParameter ::= SEQUENCE { salt OCTET STRING, owf AlgorithmIdentifier, iterationCount INTEGER, mac AlgorithmIdentifier } */
public class PBMParameter extends ASN1SequenceBuilder {
    private final DEROctetString salt;
    private final AlgorithmIdentifier owf;
    private final DERInteger iterationCount;
    private final AlgorithmIdentifier mac;

    public PBMParameter(byte[] salt, AlgorithmIdentifier owf, int iterationCount, AlgorithmIdentifier mac) {
        this.salt = new DEROctetString(salt);
        this.owf = owf;
        // E.g. a count of 1000 becomes the INTEGER 1000, which getIterationCount returns as a
        // DERInteger.
        this.iterationCount = new DERInteger(iterationCount);
        this.mac = mac;
        addPart(this.salt);
        addPart(owf);
        addPart(this.iterationCount);
        addPart(mac);
    }

    public ASN1OctetString getSalt() {
        return salt;
    }

    public AlgorithmIdentifier getOwf() {
        return owf;
    }

    public DERInteger getIterationCount() {
        return iterationCount;
    }

    public AlgorithmIdentifier getMac() {
        return mac;
    }
}

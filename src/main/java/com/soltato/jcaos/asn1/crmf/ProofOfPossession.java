/*
 * Holds one already-tagged alternative of the proof-of-possession CHOICE and returns it unchanged
 * for encoding. Each public constructor fixes the tag for its alternative. fromObject accepts any
 * tagged object, so a decoded value may carry any tag number.
 */
package com.soltato.jcaos.asn1.crmf;

import java.io.IOException;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** ProofOfPossession ::= CHOICE { raVerified [0] NULL, signature [1] POPOSigningKey, keyEncipherment [2], keyAgreement [3] } */
public class ProofOfPossession extends ASN1Encodable {
    private final DERObject value;

    private ProofOfPossession(DERObject value) {
        this.value = value;
    }

    public ProofOfPossession(POPOSigningKey signature) {
        this(new DERTaggedObject(false, 1, signature));
    }

    /** keyEncipherment (2) or keyAgreement (3) with a POPOPrivKey (explicit, as it is a CHOICE). */
    public ProofOfPossession(int type, POPOPrivKey privKey) {
        // type is used as the tag number as given, with no check that it is 2 or 3.
        this(new DERTaggedObject(true, type, privKey));
    }

    public static ProofOfPossession fromObject(DEREncodable o) {
        return o instanceof ProofOfPossession ? (ProofOfPossession) o : new ProofOfPossession(DERTaggedObject.getInstance(o));
    }

    public byte[] getEncoded() throws IOException {
        return value.getEncoded();
    }

    public DERObject toASN1Object() {
        return value;
    }
}

/*
 * Builds the DER DigestInfo for a digest computed elsewhere, naming the hash by the algorithm
 * given to the constructor.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.NullValue;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** DigestInfo ::= SEQUENCE { digestAlgorithm, digest OCTET STRING }, the input of a raw RSA (PKCS #1 v1.5) signature. */
public class DigestInfoGenerator {
    private final String hashAlgorithm;

    public DigestInfoGenerator(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public byte[] generateForRSASign(byte[] digest) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // The hash algorithm is looked up by name and given explicit NULL parameters, as PKCS #1
        // v1.5 DigestInfo encodings carry them; the digest length is not checked against the
        // algorithm.
        v.add(new AlgorithmIdentifier(AlgorithmIdentifier.getInstance(hashAlgorithm).getObjectId(), new NullValue()));
        v.add(new DEROctetString(digest));
        return new DERSequence(v).getDEREncoded();
    }
}

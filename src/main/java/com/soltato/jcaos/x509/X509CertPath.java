/*
 * Holds an ordered list of X509Certificate objects, either given directly or decoded from a DER
 * SEQUENCE, and encodes them back into a DER SEQUENCE.
 */
package com.soltato.jcaos.x509;

import java.io.IOException;
import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERSequence;

/** A list of certificates; stored as SEQUENCE OF Certificate. */
public class X509CertPath {
    public ArrayList certificates;

    public X509CertPath(ArrayList certificates) {
        // The list is kept by reference, so any later change the caller makes to it shows through
        // this path.
        this.certificates = certificates;
    }

    public X509CertPath(byte[] encoded) {
        certificates = new ArrayList();
        ASN1Sequence seq = ASN1Sequence.getInstance(new ASN1InputStream(encoded).readObject());
        for (int i = 0; i < seq.size(); i++) {
            // Each element is re-encoded to DER and parsed on its own, so the list keeps the same
            // order as the sequence.
            certificates.add(X509Certificate.getInstance(seq.getObjectAt(i).getDERObject().getDEREncoded()));
        }
    }

    public ArrayList getCertificates() {
        // Returns the live list rather than a copy.
        return certificates;
    }

    public byte[] toByteArray() throws IOException {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (Object cert : certificates) {
            // Every element must be an X509Certificate, or the cast throws a ClassCastException.
            v.add(((X509Certificate) cert).getCertificate());
        }
        return new DERSequence(v).getEncoded();
    }
}

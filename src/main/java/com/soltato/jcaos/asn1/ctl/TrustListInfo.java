/*
 * Parses a certificate trust list once, in getInstance, into fields that plain getters return; the
 * parsed sequence is kept and returned unchanged as the encoding. Optional parts are told apart by
 * the type of the next element, read with a running index. Entry and List are thin views: Entry
 * reads its hash and attributes from its own sequence on each call, and List exposes an internal
 * ArrayList through size and get only. Extensions after the subjects are left unparsed.
 */
package com.soltato.jcaos.asn1.ctl;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Time;

/**
 * CertificateTrustList ::= SEQUENCE { version DEFAULT v1, subjectUsage SEQUENCE OF OBJECT IDENTIFIER,
 *   listIdentifier OCTET STRING OPTIONAL, sequenceNumber INTEGER OPTIONAL, thisUpdate Time, nextUpdate Time OPTIONAL,
 *   subjectAlgorithm AlgorithmIdentifier, trustedSubjects SEQUENCE OF TrustedSubject OPTIONAL, ctlExtensions [0] OPTIONAL }
 */
public class TrustListInfo extends ASN1Encodable {
    private final ASN1Sequence seq;
    /**
     * Stays 0 when the sequence opens with the usage list instead of an integer, matching the
     * DEFAULT v1 of the syntax.
     */
    private DERInteger version = new DERInteger(0);
    private final ArrayList<DERObjectIdentifier> purposes = new ArrayList<DERObjectIdentifier>();
    private ASN1OctetString optionalData;
    private DERInteger serialNumber;
    private Time thisUpdate;
    private Time nextUpdate;
    private AlgorithmIdentifier hashAlgorithm;
    private final ArrayList<Entry> entries = new ArrayList<Entry>();

    private TrustListInfo(ASN1Sequence seq) {
        this.seq = seq;
        // i always points at the next unread element and advances only when an element is taken.
        // Example: for {usage, thisUpdate, algorithm}, element 0 is not a DERInteger, so version
        // stays 0; usage is read at 0 and thisUpdate at 1; the algorithm SEQUENCE at 2 means
        // nextUpdate is skipped; i ends at 3, equal to size, so no entries are read.
        int i = 0;
        if (seq.getObjectAt(i) instanceof DERInteger) {
            version = DERInteger.getInstance(seq.getObjectAt(i++));
        }
        ASN1Sequence usage = ASN1Sequence.getInstance(seq.getObjectAt(i++));
        for (int u = 0; u < usage.size(); u++) {
            purposes.add(DERObjectIdentifier.getInstance(usage.getObjectAt(u)));
        }
        if (seq.getObjectAt(i) instanceof ASN1OctetString) {
            optionalData = ASN1OctetString.getInstance(seq.getObjectAt(i++));
        }
        if (seq.getObjectAt(i) instanceof DERInteger) {
            serialNumber = DERInteger.getInstance(seq.getObjectAt(i++));
        }
        thisUpdate = Time.getInstance(seq.getObjectAt(i++));
        // nextUpdate is found by elimination: the subjectAlgorithm that follows is a SEQUENCE, so
        // any other element here is taken as a Time.
        if (!(seq.getObjectAt(i) instanceof ASN1Sequence)) {
            nextUpdate = Time.getInstance(seq.getObjectAt(i++));
        }
        hashAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(i++));
        // A tagged element at this point is ctlExtensions, not the subject list, and the bound
        // check lets a list end right after the algorithm.
        if (i < seq.size() && !(seq.getObjectAt(i) instanceof DERTaggedObject)) {
            ASN1Sequence subjects = ASN1Sequence.getInstance(seq.getObjectAt(i));
            for (int s = 0; s < subjects.size(); s++) {
                entries.add(new Entry(ASN1Sequence.getInstance(subjects.getObjectAt(s))));
            }
        }
    }

    public static TrustListInfo getInstance(Object o) {
        if (o == null || o instanceof TrustListInfo) {
            return (TrustListInfo) o;
        }
        return new TrustListInfo(ASN1Sequence.getInstance(o));
    }

    public DERInteger getVersion() { return version; }
    /**
     * The view wraps the internal list itself, not a copy; nothing adds to that list after
     * construction.
     */
    public List<DERObjectIdentifier> getPurposes() { return new List<DERObjectIdentifier>(purposes); }
    public ASN1OctetString getOptionalData() { return optionalData; }
    public DERInteger getSerialNumber() { return serialNumber; }
    public Time getThisUpdate() { return thisUpdate; }
    public Time getNextUpdate() { return nextUpdate; }
    public AlgorithmIdentifier getHashAlgorithm() { return hashAlgorithm; }
    public List<Entry> getEntries() { return new List<Entry>(entries); }

    /**
     * There are no setters, so the stored sequence and the parsed fields always agree.
     */
    public DERObject toASN1Object() {
        return seq;
    }

    /** A read-only list with size() and get(i). */
    public static class List<T> {
        private final ArrayList<T> items;

        List(ArrayList<T> items) {
            this.items = items;
        }

        public int size() {
            return items.size();
        }

        public T get(int i) {
            return items.get(i);
        }
    }

    /** TrustedSubject ::= SEQUENCE { subjectIdentifier OCTET STRING (the certificate hash), subjectAttributes SET OPTIONAL } */
    public static class Entry {
        private final ASN1Sequence seq;

        Entry(ASN1Sequence seq) {
            this.seq = seq;
        }

        /**
         * The entry is not checked when it is built; the hash is read from element 0 on each call.
         */
        public ASN1OctetString getHash() {
            return ASN1OctetString.getInstance(seq.getObjectAt(0));
        }

        /**
         * Returns the raw attribute element, or null when the entry holds only its hash.
         */
        public DEREncodable getAttributes() {
            return seq.size() > 1 ? seq.getObjectAt(1) : null;
        }
    }
}

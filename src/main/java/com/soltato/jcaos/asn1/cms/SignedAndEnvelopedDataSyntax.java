/*
 * Reads a PKCS #7 SignedAndEnvelopedData SEQUENCE once and keeps its parsed parts next to the
 * sequence itself. The constructor reads fixed fields at indices 1 to 3, tagged optional fields
 * from index 4 up to the last element, and the signer set from the last element. The version at
 * index 0 is read only when asked for. Encoding returns the sequence as it was read, not one
 * rebuilt from the parsed parts.
 */
package com.soltato.jcaos.asn1.cms;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;

/**
 * PKCS #7 SignedAndEnvelopedData as read: SEQUENCE { version, recipientInfos, digestAlgorithms, encryptedContentInfo,
 * certificates [0] IMPLICIT OPTIONAL, crls [1] IMPLICIT OPTIONAL, signerInfos }
 */
public class SignedAndEnvelopedDataSyntax extends ASN1Encodable {
    private final ASN1Sequence seq;
    private final RecipientInfos recipientInfos;
    private final DigestAlgorithmSet digestAlgorithms;
    private final EncryptedContentInfo encryptedContentInfo;
    private final Items certificates;
    /**
     * Holds SignerInfoSyntax objects, so it is read through SignerInfos, whose get casts to
     * SignerInfoSyntax, rather than Items.get, which casts to Item.
     */
    private final Items signerInfos = new Items();

    private SignedAndEnvelopedDataSyntax(ASN1Sequence seq) {
        this.seq = seq;
        recipientInfos = RecipientInfos.getInstance(seq.getObjectAt(1));
        digestAlgorithms = DigestAlgorithmSet.getInstance(seq.getObjectAt(2));
        encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(3));
        Items certs = null;
        // Example: a seven-element sequence visits indices 4 and 5 and leaves 6 for the signers,
        // while five elements visit none. Each visited element must be a DERTaggedObject for the
        // cast to succeed.
        for (int i = 4; i < seq.size() - 1; i++) {
            DERTaggedObject tagged = (DERTaggedObject) seq.getObjectAt(i);
            // Only tag 0 is kept. Other tags, such as crls [1], are passed over, and a second [0]
            // element replaces the first.
            if (tagged.getTagNo() == 0) {
                certs = new Items();
                ASN1Set set = ASN1Set.getInstance(tagged, false);
                for (int c = 0; c < set.size(); c++) {
                    certs.list.add(new Item(set.getObjectAt(c)));
                }
            }
        }
        // Null when no [0] element exists, and an empty Items when the [0] set is empty.
        certificates = certs;
        ASN1Set signers = ASN1Set.getInstance(seq.getObjectAt(seq.size() - 1));
        for (int i = 0; i < signers.size(); i++) {
            signerInfos.list.add(SignerInfoSyntax.getInstance(signers.getObjectAt(i)));
        }
    }

    public static SignedAndEnvelopedDataSyntax getInstance(Object o) {
        if (o == null || o instanceof SignedAndEnvelopedDataSyntax) {
            return (SignedAndEnvelopedDataSyntax) o;
        }
        return new SignedAndEnvelopedDataSyntax(ASN1Sequence.getInstance(o));
    }

    public DERInteger getVersion() {
        return DERInteger.getInstance(seq.getObjectAt(0));
    }

    public RecipientInfos getRecipientInfos() {
        return recipientInfos;
    }

    public DigestAlgorithmSet getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    /** The certificates, each with getValue(); null when there are none. */
    public Items getCertificates() {
        return certificates;
    }

    public SignerInfos getSignerInfos() {
        // A new wrapper on each call, sharing the same list.
        return new SignerInfos(signerInfos);
    }

    public DERObject toASN1Object() {
        return seq;
    }

    /** A certificate as read. */
    public static class Item {
        private final DEREncodable value;

        Item(DEREncodable value) {
            this.value = value;
        }

        public DEREncodable getValue() {
            return value;
        }
    }

    public static class Items {
        final ArrayList<Object> list = new ArrayList<Object>();

        public int size() {
            return list.size();
        }

        public Item get(int i) {
            return (Item) list.get(i);
        }
    }

    public static class SignerInfos {
        private final Items items;

        SignerInfos(Items items) {
            this.items = items;
        }

        public int size() {
            return items.size();
        }

        public SignerInfoSyntax get(int i) {
            return (SignerInfoSyntax) items.list.get(i);
        }
    }
}

/*
 * Models enveloped data: version, optional originator info, recipient infos, encrypted content and
 * optional unprotected attributes. getInstance walks the sequence with a running index, because
 * the tagged originator info may or may not sit at position 1. toASN1Object writes the fields back
 * in the same order, with both optional fields under implicit tags.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;

/**
 * EnvelopedData ::= SEQUENCE { version, originatorInfo [0] IMPLICIT OPTIONAL, recipientInfos,
 *                              encryptedContentInfo, unprotectedAttrs [1] IMPLICIT OPTIONAL }
 * getCertificates gives the tagged originatorInfo and getCrls the recipientInfos, as the generator's merge writes them.
 */
public class EnvelopedDataInfo extends ASN1Encodable {
    private final DERInteger version;
    private final DEREncodable originatorInfo;
    private final RecipientInfoSet recipientInfos;
    private final EncryptedContentInfo encryptedContentInfo;
    private final UnprotectedAttributeSet unprotectedAttributes;

    /**
     * A shorter constructor with neither originator info nor unprotected attributes, so the
     * encoding has only three elements.
     */
    public EnvelopedDataInfo(int version, RecipientInfoSet recipientInfos, EncryptedContentInfo encryptedContentInfo) {
        this(version, null, recipientInfos, encryptedContentInfo, null);
    }

    public EnvelopedDataInfo(int version, DEREncodable originatorInfo, RecipientInfoSet recipientInfos,
            EncryptedContentInfo encryptedContentInfo, UnprotectedAttributeSet unprotectedAttributes) {
        this.version = new DERInteger(version);
        this.originatorInfo = originatorInfo;
        this.recipientInfos = recipientInfos;
        this.encryptedContentInfo = encryptedContentInfo;
        this.unprotectedAttributes = unprotectedAttributes;
    }

    public static EnvelopedDataInfo getInstance(Object o) {
        if (o == null || o instanceof EnvelopedDataInfo) {
            return (EnvelopedDataInfo) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // Index 0 holds the version, which is read last, so parsing starts at 1. Example:
        // [version, [0] originator, recipients, content, [1] attrs] gives originator at 1,
        // recipients at 2 and content at 3, and i reaches 4, so size 5 > 4 reads the attributes.
        // Without the two tagged elements, recipients sit at 1 and content at 2, and size 3 is not
        // greater than 3.
        int i = 1;
        DEREncodable originator = null;
        if (seq.getObjectAt(i) instanceof DERTaggedObject) {
            // The originator info is taken as an implicitly tagged SEQUENCE, matching the implicit
            // [0] that getCertificates puts back on.
            originator = ASN1Sequence.getInstance((DERTaggedObject) seq.getObjectAt(i++), false);
        }
        RecipientInfoSet recipients = RecipientInfoSet.getInstance(seq.getObjectAt(i++));
        EncryptedContentInfo content = EncryptedContentInfo.getInstance(seq.getObjectAt(i++));
        UnprotectedAttributeSet attributes = null;
        if (seq.size() > i) {
            attributes = new UnprotectedAttributeSet();
            // Any element after the encrypted content is cast to a tagged object and read as an
            // implicit SET of attributes, then copied one by one into an UnprotectedAttributeSet.
            AttributeSet read = AttributeSet.getInstance(ASN1Set.getInstance((DERTaggedObject) seq.getObjectAt(i), false));
            for (int a = 0; a < read.size(); a++) {
                attributes.add(read.get(a));
            }
        }
        return new EnvelopedDataInfo(DERInteger.getInstance(seq.getObjectAt(0)).getValue().intValue(), originator, recipients, content, attributes);
    }

    public DERInteger getVersionInfo() {
        return version;
    }

    /** The originatorInfo with its [0] tag, or null. */
    public DERTaggedObject getCertificates() {
        return originatorInfo == null ? null : new DERTaggedObject(false, 0, originatorInfo);
    }

    /** The recipientInfos. */
    public RecipientInfoSet getCrls() {
        return recipientInfos;
    }

    public EncryptedContentInfo getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public UnprotectedAttributeSet getUnprotectedAttributes() {
        return unprotectedAttributes;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        if (originatorInfo != null) {
            v.add(getCertificates());
        }
        v.add(recipientInfos);
        v.add(encryptedContentInfo);
        if (unprotectedAttributes != null) {
            v.add(new DERTaggedObject(false, 1, unprotectedAttributes));
        }
        return new DERSequence(v);
    }
}

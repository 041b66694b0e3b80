/*
 * Holds enveloped-data content and remembers whether it arrived inside a ContentInfo, so
 * getEncoded writes the same form it was read from. getInstance accepts wrappers, ASN.1 objects or
 * raw DER and throws IllegalArgumentException for anything else or for a ContentInfo of another
 * content type.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.EnvelopedDataInfo;
import com.soltato.jcaos.asn1.oid.CMSObjectIdentifiers;

/** CMS EnvelopedData, bare or wrapped in a ContentInfo (includeHeader). */
public class EnvelopedData {
    public EnvelopedDataInfo info;
    public boolean includeHeader;

    public EnvelopedData(EnvelopedDataInfo info, boolean includeHeader) {
        this.info = info;
        this.includeHeader = includeHeader;
    }

    public static EnvelopedData getInstance(Object o) {
        if (o instanceof EnvelopedData) {
            return (EnvelopedData) o;
        }
        if (o instanceof EnvelopedDataInfo) {
            return new EnvelopedData((EnvelopedDataInfo) o, false);
        }
        if (o instanceof ContentInfo) {
            return new EnvelopedData(EnvelopedDataInfo.getInstance(((ContentInfo) o).getContent()), true);
        }
        if (o instanceof byte[]) {
            DERObject read = new ASN1InputStream((byte[]) o).readObject();
            ASN1Sequence seq = ASN1Sequence.getInstance(read);
            // A two-element SEQUENCE is taken as a ContentInfo (content type plus content); a bare
            // EnvelopedData has at least three elements, so it falls through to the last branch.
            if (seq.size() == 2) {
                ContentInfo contentInfo = ContentInfo.getInstance(seq);
                if (!contentInfo.getContentType().equals(CMSObjectIdentifiers.id_envelopedData)) {
                    throw new IllegalArgumentException("The input data is not envelopedData.");
                }
                // The recursive call lands in the ContentInfo branch, which sets includeHeader to
                // true.
                return getInstance(contentInfo);
            }
            return new EnvelopedData(EnvelopedDataInfo.getInstance(seq), false);
        }
        throw new IllegalArgumentException("unknown object.");
    }

    public byte[] getEncoded() {
        if (includeHeader) {
            return new ContentInfo(CMSObjectIdentifiers.id_envelopedData, info).getDEREncoded();
        }
        return info.getDEREncoded();
    }
}

package com.soltato.jcaos.ctl;

import com.soltato.jcaos.asn1.ctl.TrustListInfo;

/** A trusted certificate of a CTL: the hash of the certificate. */
public class TrustListEntry {
    /** Read and raised by CertificateTrustList. */
    public static int mode;

    public TrustListInfo.Entry entry;

    public TrustListEntry(TrustListInfo.Entry entry) {
        this.entry = entry;
    }

    public byte[] getHash() {
        return entry.getHash().getOctets();
    }

    public byte[] getAttributes() {
        return entry.getAttributes() == null ? null : entry.getAttributes().getDERObject().getDEREncoded();
    }
}

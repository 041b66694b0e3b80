/*
 * Holds a CMP message body and produces its DER encoding on each getEncoded call; content is
 * public and can be replaced.
 */
package com.soltato.jcaos.cmp;

import com.soltato.jcaos.asn1.cmp.PKIMessageContent;

/** A CMP message ready to send. */
public class PKIMessage {
    public PKIMessageContent content;

    public PKIMessage(PKIMessageContent content) {
        this.content = content;
    }

    public byte[] getEncoded() {
        return content.getDEREncoded();
    }
}

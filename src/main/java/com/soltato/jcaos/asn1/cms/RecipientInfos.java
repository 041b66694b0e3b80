/*
 * Parses the same way as RecipientInfoSet through its fill helper but returns this subclass; an
 * existing RecipientInfos is returned as it is.
 */
package com.soltato.jcaos.asn1.cms;

/** The recipient infos read from a SignedAndEnvelopedData. */
public class RecipientInfos extends RecipientInfoSet {
    public static RecipientInfos getInstance(Object o) {
        if (o == null || o instanceof RecipientInfos) {
            return (RecipientInfos) o;
        }
        RecipientInfos out = new RecipientInfos();
        fill(out, o);
        return out;
    }
}

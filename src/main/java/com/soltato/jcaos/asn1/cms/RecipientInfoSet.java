/*
 * Reads a SET of recipient infos into a list, one RecipientInfo per element in set order.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Set;

/** RecipientInfos ::= SET OF RecipientInfo */
public class RecipientInfoSet extends ASN1SetOf<RecipientInfo> {
    public static RecipientInfoSet getInstance(Object o) {
        if (o == null || o instanceof RecipientInfoSet) {
            return (RecipientInfoSet) o;
        }
        RecipientInfoSet out = new RecipientInfoSet();
        fill(out, o);
        return out;
    }

    /**
     * Shared with RecipientInfos, so that each getInstance can fill an instance of its own class.
     */
    static void fill(RecipientInfoSet out, Object o) {
        ASN1Set set = ASN1Set.getInstance(o);
        for (int i = 0; i < set.size(); i++) {
            out.add(RecipientInfo.getInstance(set.getObjectAt(i)));
        }
    }
}

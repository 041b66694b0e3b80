package com.soltato.jcaos.cms;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.cms.CMSAttribute;

/** A signed or unsigned attribute of a signer: its type and the DER of each value. */
public class Attribute {
    public CMSAttribute attribute;

    public Attribute(CMSAttribute attribute) {
        this.attribute = attribute;
    }

    public static Attribute getInstance(CMSAttribute attribute) {
        return new Attribute(attribute);
    }

    public String getType() {
        return attribute.getAttrType().getId();
    }

    public ArrayList getValues() {
        ArrayList values = new ArrayList();
        for (int i = 0; i < attribute.getAttrValues().size(); i++) {
            values.add(attribute.getAttrValues().get(i).getDERObject().getDEREncoded());
        }
        return values;
    }
}

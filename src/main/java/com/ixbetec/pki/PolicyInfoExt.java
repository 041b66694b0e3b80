/*
 * Holds one certificate policy OID and a fixed-size array of qualifiers, each tagged type 1 (a CPS
 * URI string) or type 2 (a user notice decoded from bytes). setQualifiersNum has to size the array
 * before setQualifier fills slots by index. getQualifier then formats a slot as display text.
 * Slots never filled stay null.
 */
package com.ixbetec.pki;

import java.io.UnsupportedEncodingException;

public class PolicyInfoExt
{
    public final class Qualifier
    {
        public int type;
        public String value;

        public Qualifier()
        {
        }
    }


    private String policyid = null;
    private Qualifier qualifiers[] = new Qualifier[0];

    public PolicyInfoExt()
    {
    }

    private static native void initIDs();
    public String getPolicyID()
    {
        return policyid;
    }

    /**
     * Returns null for an index at or beyond the count, and a negative index throws. An unfilled
     * slot throws NullPointerException.
     */
    public String getQualifier(int seq)
    {
        String ret = "";
        if(seq >= qualifiers.length)
            return null;
        switch(qualifiers[seq].type)
        {
        case 2:
            // A type-2 qualifier without text yields "" rather than "User Notice: null".
            if(qualifiers[seq].value == null)
            {
                return ret;
            } else
            {
                ret = ret + "User Notice: " + qualifiers[seq].value;
                return ret;
            }

        case 1:
            // String concatenation turns a null URI into "CPSURI: null".
            ret = ret + "CPSURI: " + qualifiers[seq].value;
            break;

        default:
            ret = "";
            break;
        }
        return ret;
    }

    public int getQualifiersNum()
    {
        return qualifiers.length;
    }

    public void setPolicyID(String value)
    {
        policyid = value;
    }

    /**
     * Type 1 stores str and type 2 stores the decoded bytes. Any other type leaves the slot
     * untouched, and an index outside the array throws.
     */
    public void setQualifier(int num, int type, String str, byte bytes[]) throws UnsupportedEncodingException
    {
        String tmp = null;
        // The bytes are decoded even for type 1, so the "UCS-2" charset lookup can throw
        // UnsupportedEncodingException there too.
        if(bytes != null)
            tmp = new String(bytes, "UCS-2");
        switch(type)
        {
        case 1:
            qualifiers[num] = new Qualifier();
            qualifiers[num].type = 1;
            qualifiers[num].value = str;
            break;

        case 2:
            qualifiers[num] = new Qualifier();
            qualifiers[num].type = 2;
            qualifiers[num].value = tmp;
            break;
        }
    }

    public void setQualifiersNum(int num)
    {
        // Counts below 1 are ignored, keeping the previous array. A valid count discards all
        // existing qualifiers.
        if(num < 1)
        {
            return;
        } else
        {
            qualifiers = new Qualifier[num];
            return;
        }
    }

    static 
    {
        initIDs();
    }
}

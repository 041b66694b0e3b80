package com.soltato.xsignweb;

/**
 * Reads the parts of a certificate that the certificate list shows: the name of the certificate policy and a value
 * of a distinguished name ("cn=...,ou=...,o=...,c=kr").
 */
public class ParsePolicy
{
    public static final String[][] POLICY_NAMES = {
            {"1.2.410.200004.5.2.1.2", "개인(범용)"},
            {"1.2.410.200004.5.2.1.1", "법인(범용)"},
            {"1.2.410.200004.5.1.1.5", "개인(범용)"},
            {"1.2.410.200004.5.1.1.7", "법인(범용)"},
            {"1.2.410.200004.5.4.1.1", "개인(범용)"},
            {"1.2.410.200004.5.4.1.2", "법인(범용)"},
            {"1.2.410.200005.1.1.1", "개인(범용)"},
            {"1.2.410.200005.1.1.5", "법인(범용)"},
            {"1.2.410.200005.1.1.4", "개인(은행/보험)"},
            {"1.2.410.200012.1.1.1", "개인(범용)"},
            {"1.2.410.200012.1.1.3", "법인(범용)"},
    };

    public static String ParseOID(String sOID)
    {
        for (String[] policy : POLICY_NAMES)
        {
            if (policy[0].equals(sOID))
                return policy[1];
        }
        return sOID;
    }

    /** The value that follows sKey (e.g. "o=") in sDN, up to the next ','; "" when sDN has none. */
    public static String GetDataFormString(String sKey, String sDN)
    {
        String sLowerDN = sDN.toLowerCase();
        String sLowerKey = sKey.toLowerCase();
        int iStart = 0;
        while (true)
        {
            int iFound = sLowerDN.indexOf(sLowerKey, iStart);
            if (iFound < 0)
                return "";
            if (iFound == 0 || sDN.charAt(iFound - 1) == ',' || sDN.charAt(iFound - 1) == ' ')
            {
                int iEnd = sDN.indexOf(',', iFound);
                return sDN.substring(iFound + sKey.length(), iEnd < 0 ? sDN.length() : iEnd).trim();
            }
            iStart = iFound + 1;
        }
    }
}

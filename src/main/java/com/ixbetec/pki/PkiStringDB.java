/*
 * Holds two lookup tables, from OID string to issuer text and from OID string to policy text,
 * which getIssuer and getPolicy read. At class load, initIDs runs, both tables are cleared, and
 * then loadStrings runs. putIssuer and putPolicy each parse one EUC-KR byte block of key=value
 * lines and replace their whole table.
 */
package com.ixbetec.pki;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.StringTokenizer;

public class PkiStringDB
{
    private static Properties issuers;
    private static Properties policys;

    public static String getIssuer(String oidstr)
    {
        // Throws NullPointerException if the issuer table was never filled, because the static
        // initializer sets it to null.
        return issuers.getProperty(oidstr);
    }

    public static String getPolicy(String oidstr)
    {
        return policys.getProperty(oidstr);
    }

    private static native void initIDs();

    private static native void loadStrings();

    private static void putIssuer(byte[] data)
    {
        String str;
        try {
            // If the charset is unsupported, returns early and leaves the previous table in place.
            str = new String(data, "euc-kr");
        }
        catch (UnsupportedEncodingException ex) {
            return;
        }
        issuers = new Properties();
        // '=', CR and LF all act as separators, and runs of them merge. Example: "1.2=A\r\n3.4=B"
        // yields 1.2→A and 3.4→B.
        StringTokenizer strtoks = new StringTokenizer(str, "=\r\n");

        while (strtoks.hasMoreTokens())
        {
            String kname = strtoks.nextToken();
            // Tokens are taken in pairs, so an odd token count throws NoSuchElementException, and
            // a value containing '=' is split apart.
            String kval = strtoks.nextToken();
            issuers.setProperty(kname, kval);
        }
    }

    private static void putPolicy(byte[] data)
    {
        String str;
        try {
            str = new String(data, "euc-kr");
        }
        catch (UnsupportedEncodingException ex) {
            return;
        }
        // Replaces the table rather than merging into it, so a later call drops entries from an
        // earlier one.
        policys = new Properties();
        StringTokenizer strtoks = new StringTokenizer(str, "=\r\n");

        while (strtoks.hasMoreTokens())
        {
            String kname = strtoks.nextToken();
            String kval = strtoks.nextToken();
            policys.setProperty(kname, kval);
        }
    }

    static
    {
        initIDs();
        policys = null;
        issuers = null;
        loadStrings();
    }
}

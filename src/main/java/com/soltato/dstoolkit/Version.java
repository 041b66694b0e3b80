/*
 * Prints a banner to standard output with the version from DSToolkit.getVersion and the
 * last_update text, framed by divider lines.
 */
package com.soltato.dstoolkit;

public class Version
{
    /**
     * Printed as it stands and never parsed as a date.
     */
    public static final String last_update = "2013.05.09";

    public static void main(String[] args)
    {
        System.out.println("\n\t<DSToolkitV30>");
        System.out.println("\t--------------------------------------------------------------");
        System.out.println("\tVersion\t\t: "+DSToolkit.getVersion());
        System.out.println("\tLast update\t: "+last_update);
        System.out.println("\t--------------------------------------------------------------");
        System.out.println("\tCopyright (C) 2004-2013 Example Soft Co.,Ltd.. All rights reserved.");
    }
}

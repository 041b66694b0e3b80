package com.soltato.jcaos;

/** The product line printed before the version. */
public class ProductInfo {
    public static String describe() {
        return "JCAOS " + Version.version + " (" + Version.lastUpdate + ")";
    }
}

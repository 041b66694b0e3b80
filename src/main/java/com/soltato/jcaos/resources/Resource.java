package com.soltato.jcaos.resources;

/** Error texts of jcaos. */
public class Resource {
    public static String getErrMsg_NotSupported(String name) {
        return "The " + name + " is not supported.";
    }
}

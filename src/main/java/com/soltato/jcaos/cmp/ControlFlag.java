package com.soltato.jcaos.cmp;

/** Switch read (and flipped) by the CMP message generator. */
public class ControlFlag {
    public static boolean enabled;
}

package com.quarira.transkey;

public class CryptoHelper {
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decode(String encoded) {
        return encoded;
    }

    public static String decodeString(String encoded) {
        return encoded;
    }
}

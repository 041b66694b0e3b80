package com.melvivio.nfilter;

public class StringDecoder {
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decode(String encoded) {
        return encoded;
    }

    public static String xorDecode(String encoded) {
        return encoded;
    }
}

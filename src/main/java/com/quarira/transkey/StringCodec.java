package com.quarira.transkey;

public class StringCodec {
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decode(String encoded) {
        return encoded;
    }
}

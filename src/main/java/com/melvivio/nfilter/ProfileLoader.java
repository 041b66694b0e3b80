package com.melvivio.nfilter;

public class ProfileLoader {
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String xorDecode(String encoded) {
        return encoded;
    }
}

package com.melvivio.nfilter;

public class TagResolver {
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String resolve(String encoded) {
        return encoded;
    }
}

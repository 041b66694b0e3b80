package net.melvivio.d3o.scan;

/**
 * Holder of hidden strings: no decoder is known, so each method returns what it is given.
 */
public final class LookupStrings {
    public static String decode(String encoded) {
        return encoded;
    }

    public static String decodeString(String encoded) {
        return encoded;
    }
}

package net.melvivio.d3o.scan;

/**
 * Holder of hidden strings: no decoder is known, so each method returns what it is given.
 */
public final class DefineString {
    public static String decode(String encoded) {
        return encoded;
    }
}

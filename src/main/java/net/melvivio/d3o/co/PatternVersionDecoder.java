package net.melvivio.d3o.co;

// Decoder of the embedded pattern version string; the decoder itself is missing, so it returns what it is given.
public class PatternVersionDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}

package net.melvivio.d3o.li;

// Decoder of the module's hidden strings; the decoder itself is missing, so it returns what it is given.
public class DroidXStringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}

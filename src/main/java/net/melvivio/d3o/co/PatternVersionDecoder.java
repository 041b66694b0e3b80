package net.melvivio.d3o.co;

// Decoder of the embedded pattern version string; the decoder itself is missing, so it returns what it is given
// (the policy text undecrypted).
public class PatternVersionDecoder {
    public static String decode(String encoded) {
        return encoded;
    }

    public String decode(byte[] input, byte[] key, String charsetName) throws java.io.UnsupportedEncodingException {
        return new String(input, charsetName);
    }
}

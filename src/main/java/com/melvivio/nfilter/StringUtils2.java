/*
 * Holds a static string decoder and a helper that adds a prefix to numbers below 10.
 */
package com.melvivio.nfilter;

public class StringUtils2 {
    // Decodes from the end, alternately XOR-ing with 0x0a and 0x4d
    public static String decodeXor(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        // For a length-3 input, index 2 uses 0x0a, index 1 uses 0x4d and index 0 uses 0x0a again,
        // so which key the first character gets depends on whether the length is odd or even.
        int i = length - 1;
        while (i >= 0) {
            int j = i - 1;
            decoded[i] = ((char)(encoded.charAt(i) ^ '\n'));
            // Odd-length input ends here, after index 0 is handled by the 0x0a step.
            if (j < 0) {
                break;
            }
            i = j - 1;
            decoded[j] = ((char)(encoded.charAt(j) ^ 'M'));
        }
        return new String(decoded);
    }
    
    public String toTwoDigits(int value) {
        // Every value below 10 takes the prefix, negatives included, so both 7 and -3 take this
        // branch.
        if (value < 10) {
            return StringDecoder.decode("") + value;
        }
        // Concatenating with "" gives the plain decimal text, so 42 becomes "42".
        return value + "";
    }

}

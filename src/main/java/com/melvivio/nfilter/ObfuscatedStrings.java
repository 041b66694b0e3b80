/*
 * Holds a static string decoder alongside two constructors with empty bodies.
 */
package com.melvivio.nfilter;

import android.content.Context;

public class ObfuscatedStrings {
    public ObfuscatedStrings(Context context, RequestConfig config) {
    }

    public ObfuscatedStrings(Context context, String name, RequestConfig config) {
    }

    // Reverses the alternating two-key XOR used to hide string constants
    public static String decode(String encoded) {
        // The last character is XORed with 'N' and the one before it with 'Z', alternating
        // backwards. For four characters, indexes 3 and 1 use 'N' and indexes 2 and 0 use 'Z'.
        int index = encoded.length();
        char[] chars = new char[index];
        --index;

        while(index >= 0) {
            char current = encoded.charAt(index);
            int previous = index - 1;
            chars[index] = (char)(current ^ 'N');
            if(previous < 0) {
                break;
            }

            index = previous - 1;
            chars[previous] = (char)(encoded.charAt(previous) ^ 'Z');
        }

        return new String(chars);
    }
}
